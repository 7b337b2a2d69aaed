/*
 * Enforces race and category traits for faction members through Bukkit events. Each handler looks
 * up the player's faction through the plugin's faction manager and stops for players without one,
 * then cancels or adjusts the event by the faction's race or category. Joining reapplies race
 * effects and, for a leader, crown effects; orcs keep a full food bar; the potion handler stops
 * some effects from being added or removed; the damage handler drops fall, poison and wither
 * damage for certain groups. The potion handler runs at HIGHEST priority, so its cancel decision
 * comes after listeners at lower priorities.
 */
package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Category;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.potion.PotionEffectType;

public class PlayerListener implements Listener {

    private final MelroTia plugin;

    public PlayerListener(MelroTia plugin) {
        this.plugin = plugin;
    }

    /**
     * Race effects are rebuilt from the faction's race and the races config, so they follow the
     * player's current faction. Crown effects need two things: this player must be the stored
     * leader, and the faction's isHasLeader flag must be true.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        if (faction != null) {
            faction.getRace().applyEffects(player, plugin.getRacesConfig());
            if (faction.getLeader().equals(player.getUniqueId()) && faction.isHasLeader()) {
                plugin.getCrownManager().applyCrownEffects(player);
            }
        }
    }

    /**
     * For orcs the food change is cancelled and the bar is set to 20, the full vanilla value, so
     * hunger never lowers it.
     */
    @EventHandler
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        
        if (faction != null && faction.getRace() == Race.ORCS) {
            event.setCancelled(true);
            player.setFoodLevel(20);
        }
    }

    @EventHandler
    public void onPlayerConsumeRottenFlesh(PlayerItemConsumeEvent event) {
        Player player = event.getPlayer();
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        
        if (faction == null || faction.getRace() != Race.ORCS) return;
        
        // The refill waits one tick on the player's own scheduler so that it lands after the flesh
        // has been eaten; if it were set inside the event, the item's own food and effects would
        // be applied afterwards.
        if (event.getItem().getType() == Material.ROTTEN_FLESH) {
            // FoliaLib way to run task later for entity
            plugin.getFoliaLib().getScheduler().runAtEntityLater(player, (task) -> {
                player.setFoodLevel(20);
                player.setSaturation(20.0F);
            }, 1L);
        }
    }

    /**
     * The add and remove rules are paired: an effect at the exempt amplifier can be added but not
     * removed, and other levels can't be added. For example, poison at amplifier 0 on an undead
     * player is cancelled at ADDED, while poison at 255 passes and its later REMOVED event is
     * cancelled, so it stays on.
     */
    @SuppressWarnings("deprecation")
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPotionEffect(EntityPotionEffectEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        if (faction == null) return;
        
        // Prevent adding certain effects
        if (event.getAction() == EntityPotionEffectEvent.Action.ADDED || 
            event.getAction() == EntityPotionEffectEvent.Action.CHANGED) {
            
            // A missing new effect ends the handler; the removal branch below could not match an
            // ADDED or CHANGED action anyway.
            if (event.getNewEffect() == null) return;
            PotionEffectType type = event.getNewEffect().getType();
            
            // Orc hunger is blocked at any amplifier. Each match returns at once, so later rules
            // are not checked.
            if (faction.getRace() == Race.ORCS && type == PotionEffectType.HUNGER) {
                event.setCancelled(true);
                return;
            }
            if ((faction.getRace() == Race.UNDEAD || faction.getRace() == Race.SKAVEN ||
                 faction.getRace() == Race.SNAKESKINS || faction.getRace() == Race.ENTS) && 
                type == PotionEffectType.POISON) {
                
                if (event.getNewEffect().getAmplifier() != 255) {
                    event.setCancelled(true);
                    return;
                }
            }
            if (faction.getRace() == Race.UNDEAD && type == PotionEffectType.WITHER) {
                if (event.getNewEffect().getAmplifier() != 255) {
                    event.setCancelled(true);
                    return;
                }
            }
            // Fire resistance for demons works the other way round: only amplifier 0 may be added,
            // and the removal branch blocks removing fire resistance at any level.
            if (faction.getRace() == Race.DEAMONS && type == PotionEffectType.FIRE_RESISTANCE) {
                if (event.getNewEffect().getAmplifier() != 0) {
                    event.setCancelled(true);
                    return;
                }
            }
            // This rule tests the category, not the race, so it covers farming factions of any
            // race.
            if (faction.getCategory() == Category.FARMING_COLLECTIVE && 
                type == PotionEffectType.HUNGER) {
                
                if (event.getNewEffect().getAmplifier() != 255) {
                    event.setCancelled(true);
                    return;
                }
            }
        }
        
        // Prevent removing certain effects
        if (event.getAction() == EntityPotionEffectEvent.Action.REMOVED && event.getOldEffect() != null) {
            PotionEffectType type = event.getOldEffect().getType();
            
            if (faction.getRace() == Race.ORCS && type == PotionEffectType.HUNGER) {
                event.setCancelled(true);
                return;
            }
            if ((faction.getRace() == Race.UNDEAD || faction.getRace() == Race.SKAVEN ||
                 faction.getRace() == Race.SNAKESKINS || faction.getRace() == Race.ENTS) && 
                type == PotionEffectType.POISON) {
                
                if (event.getOldEffect().getAmplifier() == 255) {
                    event.setCancelled(true);
                    return;
                }
            }
            if (faction.getRace() == Race.UNDEAD && type == PotionEffectType.WITHER) {
                if (event.getOldEffect().getAmplifier() == 255) {
                    event.setCancelled(true);
                    return;
                }
            }
            if (faction.getRace() == Race.DEAMONS && type == PotionEffectType.FIRE_RESISTANCE) {
                event.setCancelled(true);
                return;
            }
            if (faction.getCategory() == Category.FARMING_COLLECTIVE && 
                type == PotionEffectType.HUNGER) {
                
                if (event.getOldEffect().getAmplifier() == 255) {
                    event.setCancelled(true);
                    return;
                }
            }
        }
    }

    @EventHandler
    public void onPlayerDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        if (faction == null) return;
        
        // Prevent fall damage
        if (event.getCause() == EntityDamageEvent.DamageCause.FALL) {
            if (faction.getCategory() == Category.SHADOW_SPECIAL_OPS || faction.getRace() == Race.AVIANS) {
                event.setCancelled(true);
            }
        }
        
        // Prevent poison damage
        if (event.getCause() == EntityDamageEvent.DamageCause.POISON) {
            if (faction.getRace() == Race.UNDEAD || faction.getRace() == Race.SKAVEN ||
                faction.getRace() == Race.SNAKESKINS || faction.getRace() == Race.ENTS) {
                event.setCancelled(true);
            }
        }
        
        // Prevent wither damage
        if (event.getCause() == EntityDamageEvent.DamageCause.WITHER) {
            if (faction.getRace() == Race.UNDEAD) {
                event.setCancelled(true);
            }
        }
    }
}
