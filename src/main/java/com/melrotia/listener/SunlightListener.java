/*
 * Sets undead players on fire in daylight under open sky. A repeating task runs once a second for
 * each player. The activePlayers set makes sure each player has only one timer: the constructor
 * starts timers for players already online, the join handler starts them for new players, and the
 * quit handler removes the player's id. A task that finds its player offline cancels itself.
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

public class SunlightListener implements Listener {

    private final MelroTia plugin;
    // Concurrent, as each player's timer and events may run on their region's thread.
    private final Set<UUID> activePlayers = ConcurrentHashMap.newKeySet();

    public SunlightListener(MelroTia plugin) {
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
            // Removing the id as the task cancels lets a later join start a new timer.
            if (!player.isOnline()) {
                activePlayers.remove(player.getUniqueId());
                task.cancel();
                return;
            }
            
            Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
            if (faction == null) return;
            
            // Make Undead burn in daylight
            if (faction.getRace() == Race.UNDEAD) {
                long time = player.getWorld().getTime();
                // A world's time runs from 0 to 23999 ticks; only the first 13000 count as day
                // here.
                boolean isDaytime = time >= 0 && time < 13000;
                // Sky light above 12 means only levels 13 to 15, so shade or a roof stops the
                // burning.
                int lightLevel = player.getLocation().getBlock().getLightFromSky();
                
                if (isDaytime && lightLevel > 12) {
                    // The 100 ticks of fire last five seconds and are reset every second, so the
                    // player keeps burning while both conditions hold.
                    player.setFireTicks(100);
                }
            }
        }, 20L, 20L); // Corresponds to every second
    }
}
