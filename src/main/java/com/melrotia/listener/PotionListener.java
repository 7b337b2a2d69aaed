/*
 * Filters and reshapes potion effects given to faction members. Hunger is cancelled for orcs;
 * poison below amplifier 255 is cancelled for undead, skaven, snakeskins and ents, and so is
 * wither for undead; hunger below 255 is cancelled for the farming collective. For the mystic
 * category or wizards, a newly added effect that no plugin caused is cancelled and re-added one
 * tick later with 25% more duration. Only the orc check returns early, so the checks after it
 * still run on an event that was already cancelled.
 */
package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Category;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PotionListener implements Listener {

    private final MelroTia plugin;

    public PotionListener(MelroTia plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onEntityPotionEffect(EntityPotionEffectEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        
        if (faction == null) return;
        
        // The new effect is null when the event adds nothing, as with a removal, so those events
        // end here.
        PotionEffect newEffect = event.getNewEffect();
        if (newEffect == null) return;
        
        // Orcs cannot receive hunger effects
        if (faction.getRace() == Race.ORCS && newEffect.getType().equals(PotionEffectType.HUNGER)) {
            event.setCancelled(true);
            return;
        }
        
        // Prevent players from getting unwanted potion effects based on their faction
        if (faction.getRace() == Race.UNDEAD && (newEffect.getType().equals(PotionEffectType.POISON) || 
                                                newEffect.getType().equals(PotionEffectType.WITHER))) {
            // Undead are immune to poison and wither
            if (newEffect.getAmplifier() < 255) {
                event.setCancelled(true);
            }
        }
        
        if (faction.getRace() == Race.SKAVEN && newEffect.getType().equals(PotionEffectType.POISON)) {
            // Skaven are immune to poison
            if (newEffect.getAmplifier() < 255) {
                event.setCancelled(true);
            }
        }
        
        if (faction.getRace() == Race.SNAKESKINS && newEffect.getType().equals(PotionEffectType.POISON)) {
            // Snakeskins are immune to poison
            if (newEffect.getAmplifier() < 255) {
                event.setCancelled(true);
            }
        }
        
        if (faction.getRace() == Race.ENTS && newEffect.getType().equals(PotionEffectType.POISON)) {
            // Ents are immune to poison
            if (newEffect.getAmplifier() < 255) {
                event.setCancelled(true);
            }
        }
        
        // Extend potion effects for mystics and wizards
        if ((faction.getCategory() == Category.CULT_MYSTIC_ORDER || faction.getRace() == Race.WIZARDS) && 
            event.getAction() == EntityPotionEffectEvent.Action.ADDED &&
            event.getCause() != EntityPotionEffectEvent.Cause.PLUGIN) {
            
            // Example: 200 ticks becomes 250; 99 ticks gives 123.75, which the int cast truncates
            // to 123. Type, amplifier, ambient, particle and icon settings are copied unchanged.
            if (newEffect.getAmplifier() < 255) {
                // Extend duration by 25%
                int extendedDuration = (int) (newEffect.getDuration() * 1.25);
                PotionEffect extendedEffect = new PotionEffect(
                    newEffect.getType(),
                    extendedDuration,
                    newEffect.getAmplifier(),
                    newEffect.isAmbient(),
                    newEffect.hasParticles(),
                    newEffect.hasIcon()
                );
                
                // The original effect is cancelled and the longer copy is added on the player's
                // scheduler. That re-add has cause PLUGIN, which the condition above excludes, so
                // the copy is not extended again.
                event.setCancelled(true);
                // FoliaLib way to run task later
                plugin.getFoliaLib().getScheduler().runAtEntityLater(player, (task) -> {
                    // The true argument forces the effect on over any current effect of the same
                    // type.
                    player.addPotionEffect(extendedEffect, true);
                }, 1L);
            }
        }
        
        // Farming Collective cannot receive hunger effects
        if (faction.getCategory() == Category.FARMING_COLLECTIVE && 
            newEffect.getType().equals(PotionEffectType.HUNGER)) {
            
            if (newEffect.getAmplifier() < 255) {
                event.setCancelled(true);
            }
        }
    }
}
