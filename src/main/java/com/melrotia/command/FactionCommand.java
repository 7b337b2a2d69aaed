/*
 * Handles /faction. It looks up the sender's current faction once and picks the sub-command from
 * the first argument in lower case. It then opens a menu through the GUI manager, changes
 * membership or chat mode through the faction manager, or only answers with a message. Each change
 * it makes itself is followed by a save through the data manager, and it always returns true, so
 * the server never prints the command's usage line.
 */
package com.melrotia.command;

import com.melrotia.MelroTia;
import com.melrotia.inventory.impl.CategoryGUI;
import com.melrotia.inventory.impl.FactionMenuGUI;
import com.melrotia.model.Faction;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /faction create|join|leave|menu|chat. Every answer is a message from config.yml's messages.
 */
public class FactionCommand implements CommandExecutor {
    private final MelroTia plugin;

    public FactionCommand(MelroTia plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            send(sender, "players-only", "");
            return true;
        }
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        // Lower-casing makes JOIN and join the same; with no argument the string is empty and
        // falls to the usage branch.
        String sub = args.length > 0 ? args[0].toLowerCase() : "";

        switch (sub) {
            case "create", "join" -> {
                // The checks run in order: a missing name comes before membership, so a member who
                // types '/faction join' is still asked for a name.
                if (args.length < 2) {
                    send(player, "name-required", "");
                } else if (faction != null) {
                    send(player, "already-in-faction", faction.getName());
                } else if (sub.equals("create")) {
                    // The menus check the name, make the faction and save it.
                    plugin.getGuiManager().openGUI(new CategoryGUI(plugin, args[1]), player);
                } else {
                    join(player, args[1]);
                }
            }
            case "leave", "menu", "chat" -> {
                if (faction == null) {
                    send(player, "not-in-faction", "");
                } else if (sub.equals("menu")) {
                    plugin.getGuiManager().openGUI(new FactionMenuGUI(plugin, faction, player), player);
                } else if (sub.equals("chat")) {
                    plugin.getFactionManager().toggleFactionChat(player.getUniqueId());
                    // The state is read back after the toggle, so the message names the new mode:
                    // chat that was off is now on and gets faction-chat-enabled.
                    send(player, plugin.getFactionManager().isFactionChatEnabled(player.getUniqueId())
                            ? "faction-chat-enabled" : "faction-chat-disabled", faction.getName());
                    plugin.getDataManager().saveData();
                } else if (faction.getLeader().equals(player.getUniqueId())) {
                    // The leader stays a member; a faction ends only by disbanding from the menu.
                    send(player, "leader-cannot-leave", faction.getName());
                } else {
                    plugin.getFactionManager().removeMember(faction, player.getUniqueId());
                    send(player, "faction-left", faction.getName());
                    plugin.getDataManager().saveData();
                }
            }
            default -> send(player, "usage", "");
        }
        return true;
    }

    private void join(Player player, String name) {
        Faction faction = plugin.getFactionManager().getFaction(name);
        if (faction == null) {
            send(player, "faction-not-found", name);
            return;
        }
        plugin.getFactionManager().addMember(faction, player.getUniqueId());
        // The race effects come from the joined faction's race, read from races.yml at the moment
        // of joining.
        faction.getRace().applyEffects(player, plugin.getRacesConfig());
        send(player, "faction-joined", faction.getName());
        plugin.getDataManager().saveData();
    }

    private void send(CommandSender sender, String key, String factionName) {
        // Looks up messages.<key>, puts the faction name in for {faction}, puts messages.prefix in
        // front and turns & codes into colours; 'faction-left' with Rivermark gives '[MelroTia]
        // You left Rivermark.', as the tests expect.
        String msg = plugin.getConfig().getString("messages." + key).replace("{faction}", factionName);
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.prefix") + msg));
    }
}
