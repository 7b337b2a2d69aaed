package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Category;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Faction hunger rules: a repeating drain task per player, adjustments to food changes, boosts
 * after eating, and fall damage cancellation.
 */
public class FoodListener implements Listener {
    
    private final MelroTia plugin;
    /**
     * UUIDs with a running hunger task, so each player gets one task. Entries are removed on quit
     * or when the task finds the player offline. Concurrent, as each player's task and events may
     * run on their region's thread.
     */
    private final Set<UUID> activePlayers = ConcurrentHashMap.newKeySet();

    public FoodListener(MelroTia plugin) {
        this.plugin = plugin;
        // Players already online when this listener is built get no join event, so their tasks
        // start here.
        startExistingPlayers();
    }

    private void startExistingPlayers() {
        // Start hunger system for any players already online
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            startHungerTask(player);
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Immediately start hunger management task when player joins
        startHungerTask(event.getPlayer());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Clean up tracking
        activePlayers.remove(event.getPlayer().getUniqueId());
    }

    private void startHungerTask(Player player) {
        // Prevent duplicate tasks
        if (!activePlayers.add(player.getUniqueId())) return;
        
        // 4-second scheduled task to handle hunger system
        plugin.getFoliaLib().getScheduler().runAtEntityTimer(player, task -> {
            // The task cancels itself once this player is offline.
            if (!player.isOnline()) {
                activePlayers.remove(player.getUniqueId());
                task.cancel();
                return;
            }
            
            Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
            // No faction skips this tick but keeps the task, so joining a faction later takes
            // effect.
            if (faction == null) return;
            
            // Dragonborn get increased hunger drain
            if (faction.getRace() == Race.DRAGONBORN) {
                // This check and the Noble Houses check are independent. A Dragonborn in Noble
                // Houses can lose two points in one tick.
                if (player.getFoodLevel() < 20) { // Only reduce if not already at max
                    if (Math.random() < 0.25) { // 25% chance per interval to reduce food
                        // Expected loss is 0.25 points per 80-tick interval, about one point every
                        // 16 seconds.
                        player.setFoodLevel(Math.max(0, player.getFoodLevel() - 1));
                    }
                }
            }
            
            // Noble Houses get a slight extra hunger drain
            if (faction.getCategory() == Category.NOBLE_HOUSES) {
                if (player.getFoodLevel() < 20) { // Only reduce if not already at max
                    // About one point every 27 seconds on average.
                    if (Math.random() < 0.15) { // 15% chance per interval to reduce food
                        player.setFoodLevel(Math.max(0, player.getFoodLevel() - 1));
                    }
                }
            }
        }, 80L, 80L); // 4 seconds initial delay, then repeat every 4 seconds
    }

    @EventHandler
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        if (faction == null) return;
        
        // Orcs never lose hunger
        if (faction.getRace() == Race.ORCS) {
            // Cancelling drops the vanilla change, and forcing both values to 20 keeps them full
            // even if they had fallen another way.
            event.setCancelled(true);
            player.setFoodLevel(20);
            player.setSaturation(20f);
        }
        
        // Undead lose an extra 20% of each hunger loss
        if (faction.getRace() == Race.UNDEAD) {
            // The player still holds the old level. The event holds the level it is about to
            // become.
            int currentFood = player.getFoodLevel();
            int newFood = event.getFoodLevel();
            
            // Only losses are scaled. Gains pass through untouched.
            if (currentFood > newFood) {
                // Whole points are lost for sure and a part of one by its chance, so a loss of 1
                // adds one point a fifth of the time, and a loss of 5 adds 1.
                double extra = (currentFood - newFood) * 0.2;
                int extraLoss = (int) extra + (Math.random() < extra % 1 ? 1 : 0);
                event.setFoodLevel(Math.max(0, newFood - extraLoss));
            }
        }
    }

    @EventHandler
    public void onPlayerItemConsume(PlayerItemConsumeEvent event) {
        Player player = event.getPlayer();
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        if (faction == null) return;
        
        // Orcs restore hunger/saturation when eating rotten flesh
        if (faction.getRace() == Race.ORCS && event.getItem().getType() == Material.ROTTEN_FLESH) {
            // Delay the food restoration to ensure it works after the default behavior
            plugin.getFoliaLib().getScheduler().runAtEntityLater(player, task -> {
                // Overwrites whatever eating the flesh set, leaving food and saturation full.
                player.setFoodLevel(20);
                player.setSaturation(20f);
            }, 1L);
        }
        
        // Hobbits and Farming Collective get increased food saturation
        if (faction.getRace() == Race.HOBBIT || faction.getCategory() == Category.FARMING_COLLECTIVE) {
            // Delay the saturation increase to ensure it works after the default behavior
            plugin.getFoliaLib().getScheduler().runAtEntityLater(player, task -> {
                float currentSaturation = player.getSaturation();
                // A Hobbit in the Farming Collective gets the Hobbit factor. The boost scales all
                // current saturation, not just what the meal added: 8 becomes 10.8.
                float boost = faction.getRace() == Race.HOBBIT ? 1.35f : 1.4f; // 35% for Hobbits, 40% for Farming Collective
                player.setSaturation(currentSaturation * boost);
            }, 1L);
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        // Only fall damage is handled here. Other causes are never cancelled by this method.
        if (event.getCause() != EntityDamageEvent.DamageCause.FALL) return;
        
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        if (faction == null) return;
        
        // Avians take no fall damage - cancel the event entirely
        if (faction.getRace() == Race.AVIANS) {
            // Either rule alone cancels the damage. Matching both changes nothing further.
            event.setCancelled(true);
        }
        
        // Shadow Special Ops take no fall damage - cancel the event entirely
        if (faction.getCategory() == Category.SHADOW_SPECIAL_OPS) {
            event.setCancelled(true);
        }
    }
}
