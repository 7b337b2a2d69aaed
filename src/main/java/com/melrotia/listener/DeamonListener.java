package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class DeamonListener implements Listener {
    private final MelroTia plugin;

    public DeamonListener(MelroTia plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerMove(PlayerMoveEvent event) {
        // Fires on every move, including head turns, so the lava check runs very often.
        Player player = event.getPlayer();
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        
        if (faction == null || faction.getRace() != Race.DEAMONS) {
            return;
        }

        // Check if DEAMONS are in lava or walking on it
        Material blockType = player.getLocation().getBlock().getType();
        // The block below the feet catches standing on a lava surface as well as being in lava.
        Material blockBelow = player.getLocation().clone().subtract(0, 1, 0).getBlock().getType();

        if (blockType == Material.LAVA || blockBelow == Material.LAVA) {
            // Scheduled on the player's own thread, as Folia needs for entity changes.
            plugin.getFoliaLib().getScheduler().runAtEntity(player, task -> {
                // Apply regeneration and speed boost effects
                player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 40, 1, false, false));
                // Both effects last 40 ticks at amplifier 1 (level II) without particles, and each
                // move on lava refreshes them.
                player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 40, 1, false, false));
                
                // Set base movement speed to 0.12
                AttributeInstance speed = player.getAttribute(Attribute.MOVEMENT_SPEED);
                if (speed != null) {
                    // Runs after MovementListener's task (HIGH priority), which sets the speed
                    // again on the first move out of lava.
                    speed.setBaseValue(0.12);
                }
            });
        }
    }
}
