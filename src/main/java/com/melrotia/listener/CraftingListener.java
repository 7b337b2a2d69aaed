package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Category;
import com.melrotia.model.Faction;

import java.util.Random;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;

public class CraftingListener implements Listener {
    private final MelroTia plugin;
    private final Random random = new Random();

    public CraftingListener(MelroTia plugin) {
        this.plugin = plugin;
    }

    // A craft that another listener cancelled gives no bonus.
    @EventHandler(ignoreCancelled = true)
    public void onCraftItem(CraftItemEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        
        if (faction == null) {
            return;
        }

        // ARTISAN_CRAFTERS special crafting bonuses
        if (faction.getCategory() == Category.ARTISAN_CRAFTERS) {
            // This is the stack in the result slot when the craft happens; the bonus below copies
            // it.
            ItemStack result = event.getCurrentItem(); // Get the crafted item
            if (result != null && result.getItemMeta() instanceof Damageable) {
                // Repair 15% of max durability on the held item shortly after crafting
                plugin.getFoliaLib().getScheduler().runAtEntityLater(player, task -> {
                    ItemStack item = player.getInventory().getItemInMainHand();
                    if (item != null && item.getItemMeta() instanceof Damageable meta) {
                        int maxDurability = item.getType().getMaxDurability();
                        // Truncation gives 0 for items whose max durability is below 7.
                        int bonusDurability = (int) (maxDurability * 0.15);
                        meta.setDamage(Math.max(0, meta.getDamage() - bonusDurability));
                        item.setItemMeta(meta);
                    }
                }, 2L);
            }

            // 25% chance to give one extra copy of the crafted item
            double output_chance = 0.25;
            // One roll per craft event, independent of the repair. The amount is forced to 1
            // whatever the result stack size.
            if (random.nextDouble() < output_chance) {
                plugin.getFoliaLib().getScheduler().runAtEntityLater(player, task -> {
                    ItemStack bonus = result.clone();
                    bonus.setAmount(1); // give one extra.
                    player.getInventory().addItem(bonus);
                }, 1L); // 1 tick delay to ensure the original item is in the inventory first
            }
        }
    }
}
