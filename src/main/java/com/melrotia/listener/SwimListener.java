/*
 * Speeds up swimming for faction members by setting the base value of the water movement
 * efficiency attribute on each move in water. The naval fleet category and the snakeskin race each
 * give ×1.25. One of them sets the base value to 0.25; both give 1.5625, a base value of 0.5625.
 */
package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Category;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class SwimListener implements Listener {
    private final MelroTia plugin;

    public SwimListener(MelroTia plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        // Moves out of water return before the faction lookup, so dry movement costs no lookup.
        if (!player.isInWater()) {
            return;
        }
        
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        if (faction == null) return;
        
        double multiplier = 1.0;
        if (faction.getCategory() == Category.NAVAL_FLEET) {
            multiplier *= 1.25;
        }
        if (faction.getRace() == Race.SNAKESKINS) {
            multiplier *= 1.25;
        }
        
        // Without either bonus the multiplier stays 1.0, and the attribute is not touched.
        if (multiplier != 1.0) {
            final double finalMultiplier = multiplier;
            // Run on entity's thread
            plugin.getFoliaLib().getScheduler().runAtEntity(player, (task) -> {
                AttributeInstance swimSpeed = player.getAttribute(Attribute.WATER_MOVEMENT_EFFICIENCY);
                if (swimSpeed != null) {
                    // Base value is the bonus part of the multiplier
                    swimSpeed.setBaseValue(finalMultiplier - 1.0);
                }
            });
        }
    }
}
