/*
 * Scales arrow damage and speed when a faction member fires a bow. Bonuses multiply: an elven
 * hunter gets 1.1 × 1.2 = 1.32 damage and 1.18 velocity.
 */
package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Category;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.util.Vector;

public class ProjectileListener implements Listener {

    private final MelroTia plugin;

    public ProjectileListener(MelroTia plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBowShoot(EntityShootBowEvent event) {
        // Only players firing an Arrow entity are handled; other shooters or projectiles pass
        // unchanged.
        if (!(event.getEntity() instanceof Player player) || !(event.getProjectile() instanceof Arrow arrow)) return;
        
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        if (faction == null) return;
        
        double velocityMultiplier = 1.0;
        double damageMultiplier = 1.0;
        
        // Apply faction bonuses to bow
        if (faction.getRace() == Race.ELVES) {
            damageMultiplier *= 1.1;
        }
        if (faction.getCategory() == Category.HUNTERS_RANGERS) {
            damageMultiplier *= 1.2;
            velocityMultiplier *= 1.18;
        }
        
        // Example: a base damage of 2.0 becomes 2.64 for an elven hunter. With no bonus the
        // multiplier stays 1.0.
        arrow.setDamage(arrow.getDamage() * damageMultiplier);
        
        // Velocity is touched only when a bonus applies, so other shots keep their vector.
        if (velocityMultiplier != 1.0) {
            Vector velocity = arrow.getVelocity();
            arrow.setVelocity(velocity.multiply(velocityMultiplier));
        }
    }
}
