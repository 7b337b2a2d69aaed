/*
 * Gives players in an ARTISAN_CRAFTERS faction a one-in-four chance to skip each durability loss
 * on their items.
 */
package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Category;
import com.melrotia.model.Faction;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemDamageEvent;

public class DurabilityListener implements Listener {
    private final MelroTia plugin;

    public DurabilityListener(MelroTia plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onItemDamage(PlayerItemDamageEvent event) {
        Player player = event.getPlayer();
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        
        if (faction == null) {
            return;
        }

        // ARTISAN_CRAFTERS special durability
        if (faction.getCategory() == Category.ARTISAN_CRAFTERS) {
            // 25% chance to cancel the durability damage
            if (Math.random() < 0.25) { // 25% chance
                // Cancelling skips this use's whole durability loss, rolled separately each time.
                event.setCancelled(true);
            }
        }
    }
}
