/*
 * Runs a repeating per-player timer that deals light damage to Snakeskins standing in cold biomes.
 * Timers start for players already online when the listener is built and for each player who
 * joins, and each timer stops itself once its player is offline.
 */
package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Listener for biome effects - Snakeskins freeze in cold biomes.
 */
public class BiomeListener implements Listener {
    
    private final MelroTia plugin;
    
    /**
     * Create the biome listener.
     * 
     * @param plugin The plugin instance
     */
    public BiomeListener(MelroTia plugin) {
        this.plugin = plugin;
        startExistingPlayers();
    }
    
    private void startExistingPlayers() {
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            startBiomeTask(player);
        }
    }
    
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        startBiomeTask(event.getPlayer());
    }
    
    private void startBiomeTask(Player player) {
        // Runs every 40 ticks, the 2 seconds in the damage comment, with the first check after 40
        // ticks.
        plugin.getFoliaLib().getScheduler().runAtEntityTimer(player, task -> {
            if (!player.isOnline()) {
                task.cancel();
                return;
            }
            
            // The faction is looked up on every run, so a race change takes effect by the next
            // check.
            Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
            if (faction == null) return;
            
            // Cold biomes are recognized by substrings of the biome's name, so any biome whose
            // name contains SNOW, ICE or FROZEN counts.
            String biomeName = player.getLocation().getBlock().getBiome().toString();
            
            // Snakeskins take damage in cold biomes
            if (faction.getRace() == Race.SNAKESKINS && 
                (biomeName.contains("SNOW") || biomeName.contains("ICE") || biomeName.contains("FROZEN"))) {
                player.damage(0.25); // 0.25 damage every 2 seconds
            }
        }, 40L, 40L);
    }
}
