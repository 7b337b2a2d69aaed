package com.melrotia;

import com.melrotia.model.Category;
import com.melrotia.model.Race;

import java.io.File;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server with the plug-in enabled through plugin.yml, and acts as its players.
 */
abstract class ServerTest {
    @TempDir
    File folder;
    Server server;
    MelroTia plugin;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder);
        plugin = (MelroTia) server.enablePlugin();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /** A player who founds a faction through /faction create and its two menus. */
    Player found(String name, String faction, Category category, Race race) {
        Player player = server.join(name);
        player.chat("/faction create " + faction);
        click(player, menuSlot(category.ordinal()));
        click(player, menuSlot(race.ordinal()));
        server.tick(2);
        return player;
    }

    /** A player who joins an existing faction with /faction join. */
    Player member(String name, String faction) {
        Player player = server.join(name);
        player.chat("/faction join " + faction);
        return player;
    }

    /** A left click on a raw slot of the view the player has open. */
    InventoryClickEvent click(Player player, int rawSlot) {
        return call(new InventoryClickEvent(player.getOpenInventory(), InventoryType.SlotType.CONTAINER, rawSlot,
                ClickType.LEFT, InventoryAction.PICKUP_ALL));
    }

    <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    /** The slot of the n-th entry of the category and race menus: rows of seven from slot 10. */
    static int menuSlot(int index) {
        return 10 + index / 7 * 9 + index % 7;
    }

    static List<String> plain(List<String> lines) {
        return lines.stream().map(ChatColor::stripColor).toList();
    }

    static String last(Player player) {
        List<String> messages = player.getMessages();
        return ChatColor.stripColor(messages.get(messages.size() - 1));
    }
}
