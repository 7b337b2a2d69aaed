/*
 * Drives /faction through player chat on the test server and checks three things: the replies, the
 * faction manager's state and the saved factions.json. last reads a player's latest message. json
 * reads the file from the test's server folder, so every save the command makes can be checked on
 * disk.
 */
package com.melrotia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melrotia.model.Category;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

    @Test
    void joinThenLeave() throws Exception {
        Player alice = found("Alice", "Rivermark", Category.MONKS, Race.ELVES);
        // The lower-case name still joins Rivermark, so the faction lookup ignores case.
        Player bob = member("Bob", "rivermark");
        assertEquals("[MelroTia] You joined Rivermark.", last(bob));
        Faction faction = plugin.getFactionManager().getFaction("Rivermark");
        assertTrue(faction.getMembers().contains(bob.getUniqueId()));
        // The join is saved at once: Bob's UUID is already in factions.json.
        assertTrue(json().contains(bob.getUniqueId().toString()));

        alice.chat("/faction leave");
        assertTrue(last(alice).startsWith("[MelroTia] The leader can't leave"));
        bob.chat("/faction leave");
        assertEquals("[MelroTia] You left Rivermark.", last(bob));
        assertFalse(faction.getMembers().contains(bob.getUniqueId()));
        assertNull(plugin.getFactionManager().getPlayerFaction(bob.getUniqueId()));
        // Leaving removes Bob both in memory and in the file.
        assertFalse(json().contains(bob.getUniqueId().toString()));
        bob.chat("/faction leave");
        assertEquals("[MelroTia] You are not in a faction.", last(bob));
    }

    @Test
    void refusals() {
        found("Alice", "Rivermark", Category.MONKS, Race.ELVES);
        // Bob is on the server but in no faction.
        Player bob = server.join("Bob");
        bob.chat("/faction join");
        assertEquals("[MelroTia] Give a faction name: /faction <create|join> <name>", last(bob));
        bob.chat("/faction join Nowhere");
        assertEquals("[MelroTia] There is no faction named Nowhere.", last(bob));
        bob.chat("/faction dance");
        // An unknown sub-command gets the usage line.
        assertEquals("[MelroTia] /faction <create|join> <name> | /faction <leave|menu|chat>", last(bob));
        Player alice = server.getPlayer("Alice");
        alice.chat("/faction create Other");
        assertEquals("[MelroTia] You are already in Rivermark.", last(alice));
    }

    @Test
    void factionChatReachesOnlyMembers() {
        Player alice = found("Alice", "Rivermark", Category.MONKS, Race.ELVES);
        Player bob = member("Bob", "Rivermark");
        Player carol = server.join("Carol");

        bob.chat("hello all");
        // Without faction chat everyone reads Bob, tagged only with his role.
        assertEquals("[Member] Bob: hello all", last(carol));
        bob.chat("/faction chat");
        assertEquals("[MelroTia] Faction chat on: only Rivermark reads you.", last(bob));
        bob.chat("secret");
        assertEquals("[Rivermark | Member] Bob: secret", last(alice));
        // Carol's last message is still the public one, so the private line never reached her.
        assertEquals("[Member] Bob: hello all", last(carol));
        alice.chat("/faction chat");
        alice.chat("orders");
        assertEquals("[Rivermark | Leader] Alice: orders", last(bob));
        bob.chat("/faction chat");
        bob.chat("back");
        // A second toggle turns faction chat off again, and Carol reads Bob once more.
        assertEquals("[Member] Bob: back", last(carol));
    }

    @Test
    void menuShowsMembersAndHistoryAndTheLeaderDisbands() throws Exception {
        Player alice = found("Alice", "Rivermark", Category.MONKS, Race.ELVES);
        Player bob = member("Bob", "Rivermark");
        bob.chat("/faction menu");
        Inventory menu = bob.getOpenInventory().getTopInventory();
        assertEquals(List.of("", "Alice - Leader", "Bob - Member"),
                plain(menu.getItem(11).getItemMeta().getLore()).stream().sorted().toList());
        assertEquals(List.of("", "FACTION_CREATED - Alice"), plain(menu.getItem(13).getItemMeta().getLore()));
        // A member's menu has nothing in slot 15; in the leader's menu, a click there disbands the
        // faction.
        assertNull(menu.getItem(15));

        // Puts a crown item on the ground beside the one Alice wears, so the removal of loose
        // crowns is checked as well.
        Item dropped = alice.getWorld().dropItemNaturally(alice.getLocation(), alice.getInventory().getHelmet());
        alice.chat("/faction menu");
        click(alice, 15);
        assertEquals("[MelroTia] Your faction has been disbanded.", last(alice));
        assertNull(plugin.getFactionManager().getFaction("Rivermark"));
        assertNull(plugin.getFactionManager().getPlayerFaction(bob.getUniqueId()));
        assertFalse(json().contains("Rivermark"));
        // Two ticks after the disband, both the worn crown and the one on the ground are gone.
        server.tick(2);
        assertNull(alice.getInventory().getHelmet());
        assertFalse(dropped.isValid());
        assertNull(plugin.getFactionManager().getPlayerFaction(alice.getUniqueId()));
    }

    private String json() throws Exception {
        // factions.json lies in the plug-in's data folder under the test's server folder.
        return Files.readString(new File(folder, "plugins/MelroTia/factions.json").toPath());
    }
}
