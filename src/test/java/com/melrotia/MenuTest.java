/*
 * Drives the founding menus as a player would. /faction create opens a category menu, a category
 * click opens a race menu, and a race click founds the faction. Slots come from menuSlot, which
 * lays entries in rows of seven from slot 10, so entry 8 sits at 10 + 9 + 1 = 20. After a valid
 * pick, the tests check the saved faction, attributes, effects and messages. After a refused pick,
 * they check that no faction was made.
 */
package com.melrotia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melrotia.model.Category;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class MenuTest extends ServerTest {

    @Test
    void categoryThenRaceFoundsTheFaction() {
        Player alice = server.join("Alice");
        alice.chat("/faction create Rivermark");
        Inventory categories = alice.getOpenInventory().getTopInventory();
        assertEquals("Choose Category", ChatColor.stripColor(alice.getOpenInventory().getTitle()));
        for (Category category : Category.values()) {
            // Every category icon must show its configured display name and, once colours are
            // stripped, a lore line "Buffs:".
            ItemMeta meta = categories.getItem(menuSlot(category.ordinal())).getItemMeta();
            assertEquals(category.getDisplayName(plugin.getCategoriesConfig()), ChatColor.stripColor(meta.getDisplayName()));
            assertTrue(plain(meta.getLore()).contains("Buffs:"), category.name());
        }
        // A click in the player's own inventory below presses nothing.
        assertTrue(click(alice, 54 + 10).isCancelled());
        assertSame(categories, alice.getOpenInventory().getTopInventory());

        click(alice, menuSlot(Category.MONKS.ordinal()));
        Inventory races = alice.getOpenInventory().getTopInventory();
        assertEquals("Choose Race", ChatColor.stripColor(alice.getOpenInventory().getTitle()));
        // Height changes appear in the lore as signed two-decimal numbers. For hobbits, the
        // negative value is listed under the "Debuffs:" heading.
        List<String> elves = plain(races.getItem(menuSlot(Race.ELVES.ordinal())).getItemMeta().getLore());
        assertTrue(elves.contains("+0.10 blocks height"), elves.toString());
        List<String> hobbits = plain(races.getItem(menuSlot(Race.HOBBIT.ordinal())).getItemMeta().getLore());
        assertTrue(hobbits.indexOf("-0.30 blocks height") > hobbits.indexOf("Debuffs:"), hobbits.toString());
        // Counting the non-null slots shows the race menu holds exactly 14 items.
        assertEquals(14, races.getContents().length - Arrays.stream(races.getContents()).filter(i -> i == null).count());

        click(alice, menuSlot(Race.ELVES.ordinal()));
        // The race click founds the faction at once. Alice leads, the race is ELVES, factions.json
        // is written and max health is 22.
        Faction faction = plugin.getFactionManager().getPlayerFaction(alice.getUniqueId());
        assertEquals(alice.getUniqueId(), faction.getLeader());
        assertEquals(Race.ELVES, faction.getRace());
        assertEquals("[MelroTia] The faction Rivermark has been founded.", last(alice));
        assertEquals(22, alice.getAttribute(Attribute.MAX_HEALTH).getBaseValue(), 1e-9);
        assertTrue(new File(folder, "plugins/MelroTia/factions.json").isFile());
        assertNull(alice.getInventory().getHelmet());
        server.tick(2);
        assertTrue(plugin.getCrownManager().isCrown(alice.getInventory().getHelmet()));
        assertEquals(1, alice.getPotionEffect(PotionEffectType.STRENGTH).getAmplifier());
        assertEquals(0, alice.getPotionEffect(PotionEffectType.RESISTANCE).getAmplifier());
    }

    @Test
    void disabledCategoryAndTakenNameMakeNothing() {
        // MONKS.enabled is turned off before the menu opens, so its icon does nothing and the same
        // menu stays open.
        plugin.getCategoriesConfig().set("MONKS.enabled", false);
        Player alice = server.join("Alice");
        alice.chat("/faction create Rivermark");
        Inventory categories = alice.getOpenInventory().getTopInventory();
        click(alice, menuSlot(Category.MONKS.ordinal()));
        assertSame(categories, alice.getOpenInventory().getTopInventory());

        // Bob takes the name Rivermark first. Alice can still pick a category and a race, but the
        // last click fails with the name-taken message and leaves her without a faction.
        found("Bob", "Rivermark", Category.RAIDING_PARTY, Race.ORCS);
        click(alice, menuSlot(Category.RAIDING_PARTY.ordinal()));
        click(alice, menuSlot(Race.HUMAN.ordinal()));
        assertEquals("[MelroTia] A faction with that name already exists.", last(alice));
        assertNull(plugin.getFactionManager().getPlayerFaction(alice.getUniqueId()));
    }
}
