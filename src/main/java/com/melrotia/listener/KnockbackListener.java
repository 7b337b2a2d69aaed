/*
 * Weakens knockback for players in the Military Orders category by scaling their velocity shortly
 * after an entity damages them.
 */
package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Category;
import com.melrotia.model.Faction;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.util.Vector;

public class KnockbackListener implements Listener {
    
    private final MelroTia plugin;

    public KnockbackListener(MelroTia plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player victim)) return;
        
        // The handler does not skip cancelled events, so the scaling is scheduled for cancelled
        // hits too.
        Faction faction = plugin.getFactionManager().getPlayerFaction(victim.getUniqueId());
        if (faction == null) return;
        
        // Military Orders get 8% knockback resistance
        if (faction.getCategory() == Category.MILITARY_ORDERS) {
            // Waits one tick on the victim's scheduler so that the hit's knockback has been
            // applied first. All three axes are scaled, so a velocity of (1.0, 0.5, 0) becomes
            // (0.92, 0.46, 0).
            plugin.getFoliaLib().getScheduler().runAtEntityLater(victim, task -> {
                Vector velocity = victim.getVelocity();
                victim.setVelocity(velocity.multiply(0.92)); // Reduce knockback by 8%
            }, 1L);
        }
    }
}
