/*
 * Founds a CULT_MYSTIC_ORDER wizard and a RAIDING_PARTY orc. It then fires an enchant event for
 * each, offered at 30 levels, and expects the cost to be 16 for the wizard and 34 for the orc once
 * listeners have run.
 */
package com.melrotia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.melrotia.model.Category;
import com.melrotia.model.Race;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class EnchantingTest extends ServerTest {

    @Test
    void levelCostRulesCompound() {
        Player wizard = found("Alice", "Rivermark", Category.CULT_MYSTIC_ORDER, Race.WIZARDS);
        Player orc = found("Bob", "Ironhold", Category.RAIDING_PARTY, Race.ORCS);
        assertEquals(16, enchant(wizard));
        assertEquals(34, enchant(orc));
    }

    private int enchant(Player player) {
        // The 30 is the level cost before any listener runs. call returns the same event object,
        // so the cost the listeners leave can be read straight from it.
        return call(new EnchantItemEvent(player, player.getOpenInventory(), player.getLocation().getBlock(),
                new ItemStack(Material.DIAMOND_SWORD), 30, Map.of(), null, 0, 0)).getExpLevelCost();
    }
}
