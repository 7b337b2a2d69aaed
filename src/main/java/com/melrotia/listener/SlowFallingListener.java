package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;
import com.cryptomorin.xseries.XPotion;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Gives Avians slow falling through a per-player timer and cancels their fall damage.
 */
public class SlowFallingListener implements Listener {

    private final MelroTia plugin;
    /**
     * Holds players with a running timer. The constructor covers players already online and the
     * join handler covers new ones, so this check keeps a second timer from starting. Concurrent,
     * as each player's timer and events may run on their region's thread.
     */
    private final Set<UUID> activePlayers = ConcurrentHashMap.newKeySet();

    public SlowFallingListener(MelroTia plugin) {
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
        // Removing the player on quit lets a rejoin start a fresh timer. The old task cancels
        // itself once it sees the player offline.
        activePlayers.remove(event.getPlayer().getUniqueId());
    }

    private void startPlayerTask(Player player) {
        if (!activePlayers.add(player.getUniqueId())) return;

        // Starts after 10 ticks and repeats every 10. Slow falling lasts 60 ticks and is re-added
        // on every run while fall distance is over 3 blocks, so it doesn't lapse mid-fall.
        plugin.getFoliaLib().getScheduler().runAtEntityTimer(player, (task) -> {
            if (!player.isOnline()) {
                activePlayers.remove(player.getUniqueId());
                task.cancel(); // Stop this specific task instance
                return;
            }
            
            Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
            if (faction == null) return;
            
            // Slow falling for Avians when falling
            if (faction.getRace() == Race.AVIANS && player.getFallDistance() > 3.0F) {
                // XPotion for version compatibility
                XPotion.matchXPotion("SLOW_FALLING").map(xp -> xp.buildPotionEffect(60, 0))
                       .ifPresent(player::addPotionEffect);
            }
        }, 10L, 10L);
    }

    @EventHandler
    public void onFallDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (event.getCause() != EntityDamageEvent.DamageCause.FALL) return;
        
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        if (faction == null) return;
        
        // Avians take no fall damage
        if (faction.getRace() == Race.AVIANS) {
            event.setCancelled(true);
        }
    }
}
