/*
 * Hurts demon players standing under open sky in a storm. A repeating task runs every two seconds
 * for each player. The activePlayers set makes sure each player has only one timer: the
 * constructor starts timers for players already online, the join handler starts them for new
 * players, the quit handler removes the id, and a task that finds its player offline cancels
 * itself.
 */
package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class WeatherListener implements Listener {

    private final MelroTia plugin;
    // Concurrent, as each player's timer and events may run on their region's thread.
    private final Set<UUID> activePlayers = ConcurrentHashMap.newKeySet();

    public WeatherListener(MelroTia plugin) {
        this.plugin = plugin;
        startExistingPlayers();
    }

    private void startExistingPlayers() {
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            startPlayerTask(player);
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        startPlayerTask(event.getPlayer());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        activePlayers.remove(event.getPlayer().getUniqueId());
    }

    private void startPlayerTask(Player player) {
        // A player who is already in the set has a timer, so add returns false and no second timer
        // starts.
        if (!activePlayers.add(player.getUniqueId())) return;

        plugin.getFoliaLib().getScheduler().runAtEntityTimer(player, (task) -> {
            if (!player.isOnline()) {
                activePlayers.remove(player.getUniqueId());
                task.cancel();
                return;
            }
            
            Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
            if (faction == null) return;
            
            // The storm test covers the whole world; any sky light above 0 means the player's
            // block is reached by light from the sky.
            if (faction.getRace() == Race.DEAMONS && player.getWorld().hasStorm() && 
                player.getLocation().getBlock().getLightFromSky() > 0) {
                // At one hit every 40 ticks this adds up to 15 health per minute of exposure.
                player.damage(0.5); // 1/4 heart
            }
        }, 40L, 40L); // Corresponds to every 2 seconds
    }
}
