// Stand-in for Paper's API: a player enchants an item at a table, for a level cost.
package org.bukkit.event.enchantment;

import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class EnchantItemEvent extends Event {
    private final Player enchanter;
    private int level;

    /**
     * Keeps only the enchanter and cost; Bukkit's also returns the item, table and enchantments.
     */
    public EnchantItemEvent(Player enchanter, InventoryView view, Block table, ItemStack item, int level,
            Map<Enchantment, Integer> enchants, Enchantment enchantmentHint, int levelHint, int i) {
        this.enchanter = enchanter;
        this.level = level;
    }

    public Player getEnchanter() {
        return enchanter;
    }

    public int getExpLevelCost() {
        return level;
    }

    public void setExpLevelCost(int level) {
        this.level = level;
    }
}
