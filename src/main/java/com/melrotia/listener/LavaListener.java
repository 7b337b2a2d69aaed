package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;
import com.cryptomorin.xseries.XPotion;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Buffs DEAMONS-race players standing in lava, using a once-per-second task per online player.
 */
public class LavaListener implements Listener {
    
    private final MelroTia plugin;
    /**
     * UUIDs with a running lava task, so each player gets one task. Concurrent, as each player's
     * task and events may run on their region's thread.
     */
    private final Set<UUID> activePlayers = ConcurrentHashMap.newKeySet();

    public LavaListener(MelroTia plugin) {
        this.plugin = plugin;
        // Players already online get no join event, so their tasks start here.
        startExistingPlayers();
    }

    private void startExistingPlayers() {
        // Start the lava task for any players already online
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
        if (!activePlayers.add(player.getUniqueId())) return;
        
        plugin.getFoliaLib().getScheduler().runAtEntityTimer(player, task -> {
            if (!player.isOnline()) {
                activePlayers.remove(player.getUniqueId());
                task.cancel();
                return;
            }
            
            Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
            // No faction skips this tick but keeps the task running.
            if (faction == null) return;
            
            // Demons get buffs while standing in lava
            if (faction.getRace() == Race.DEAMONS) {
                // Check if player is in lava by the block type name
                Block block = player.getLocation().getBlock();
                // Only the block at the player's feet is checked. Any material name containing
                // LAVA matches.
                if (block.getType().toString().contains("LAVA")) {
                    // Give lava-specific buffs using XPotions
                    XPotion.matchXPotion("REGENERATION").map(xp -> xp.buildPotionEffect(60, 1))
                           .ifPresent(player::addPotionEffect);
                    // Both effects last 60 ticks at amplifier 1 (level II). Refreshed every 20
                    // ticks, they run out about 2 seconds after leaving lava. An unmatched name
                    // adds no effect.
                    XPotion.matchXPotion("SPEED").map(xp -> xp.buildPotionEffect(60, 1))
                           .ifPresent(player::addPotionEffect);
                }
            }
        }, 20L, 20L); // Start after 1 second, repeat every second
    }
}
