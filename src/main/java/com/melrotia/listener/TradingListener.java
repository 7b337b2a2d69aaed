/*
 * Gives merchant consortium members extra items when they take a villager trade result. The click
 * is checked for the merchant inventory and result slot, and one tick later a copy of about 10% of
 * the result stack, rounded up, is added to the player's inventory.
 */
package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Category;
import com.melrotia.model.Faction;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

public class TradingListener implements Listener {
    private final MelroTia plugin;

    public TradingListener(MelroTia plugin) {
        this.plugin = plugin;
    }

    // A trade that another listener cancelled gives no bonus.
    @EventHandler(ignoreCancelled = true)
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        // Only merchant inventories count, so clicks in chests or other screens give nothing.
        if (event.getInventory().getType() != InventoryType.MERCHANT) return;

        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        if (faction == null) return;
        
        if (faction.getCategory() == Category.MERCHANT_CONSORTIUM) {
            // This is the stack in the clicked slot; the bonus is cloned from it one tick later.
            final ItemStack result = event.getCurrentItem();
            // Slot 2 is the merchant result slot
            if (result == null || event.getRawSlot() != 2) return;
            
            // FoliaLib way to run task later for entity
            plugin.getFoliaLib().getScheduler().runAtEntityLater(player, (task) -> {
                if (result.getAmount() > 0) {
                    // Example: 1 item gives ceil(0.1) = 1 bonus; 12 gives ceil(1.2) = 2; 64 gives
                    // ceil(6.4) = 7.
                    int bonusAmount = (int) Math.ceil(result.getAmount() * 0.1);
                    if (bonusAmount > 0) {
                        // The clone keeps the result's type and metadata, and only the amount
                        // changes.
                        ItemStack bonus = result.clone();
                        bonus.setAmount(bonusAmount);
                        player.getInventory().addItem(bonus);
                    }
                }
            }, 1L);
        }
    }
}
