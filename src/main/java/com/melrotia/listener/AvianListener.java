package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;
import com.cryptomorin.xseries.XMaterial;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Listener for Avian race mechanics.
 * 
 * <p>Avians falling from a high distance automatically get a temporary elytra
 * and start gliding. The elytra is removed once they land.</p>
 */
public class AvianListener implements Listener {
    
    private final MelroTia plugin;
    /**
     * Keeps each player to one fall timer. Entries are removed on quit or when the timer finds the
     * player offline. Concurrent, as each player's timer and events may run on their region's
     * thread.
     */
    private final Set<UUID> activePlayers = ConcurrentHashMap.newKeySet();
    /**
     * True only while this listener has equipped an elytra. Only a true entry makes the timer or
     * the glide handler act.
     */
    private final Map<UUID, Boolean> hasElytra = new ConcurrentHashMap<>();
    /**
     * Compared against getFallDistance(), which is measured in blocks.
     */
    private static final int HIGH_FALL_DISTANCE = 20; // 20 blocks
    
    /**
     * Create the avian listener.
     * 
     * @param plugin The plugin instance
     */
    public AvianListener(MelroTia plugin) {
        this.plugin = plugin;
        
        // Start monitoring for existing players
        startExistingPlayers();
    }
    
    /**
     * Start monitoring for all existing players.
     */
    private void startExistingPlayers() {
        // Players already online when the listener is created get no join event, so their timers
        // start here.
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
        // The temporary elytra doesn't leave with the player.
        if (hasElytra.getOrDefault(event.getPlayer().getUniqueId(), false)) {
            removeTemporaryElytra(event.getPlayer());
        }
        activePlayers.remove(event.getPlayer().getUniqueId());
        hasElytra.remove(event.getPlayer().getUniqueId());
    }
    
    /**
     * Start the fall monitoring task for a player.
     * 
     * <p>For Avians: Automatically gives temporary elytra (chestplate) when 
     * falling from high distance. Player can then use it to glide.</p>
     */
    private void startPlayerTask(Player player) {
        // A join for a player who still has a timer does not start a second one.
        if (!activePlayers.add(player.getUniqueId())) return;
        
        // Runs on the player's own scheduler, first after 5 ticks and then every 5 ticks (4 times
        // a second at 20 TPS).
        plugin.getFoliaLib().getScheduler().runAtEntityTimer(player, task -> {
            // Cancel if player is offline
            if (!player.isOnline()) {
                // Clearing both maps lets a later rejoin start a fresh timer with no leftover
                // elytra flag.
                activePlayers.remove(player.getUniqueId());
                hasElytra.remove(player.getUniqueId());
                task.cancel();
                return;
            }
            
            Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
            
            // Only work for Avian race
            if (faction == null || faction.getRace() != Race.AVIANS) {
                // Remove elytra if they're no longer Avian
                if (hasElytra.getOrDefault(player.getUniqueId(), false)) {
                    removeTemporaryElytra(player);
                }
                return;
            }
            
            // Check fall distance and give elytra
            if (player.getFallDistance() >= HIGH_FALL_DISTANCE && !player.isGliding() && !player.isOnGround()) {
                // Check if they already have elytra equipped
                ItemStack chestplate = player.getInventory().getChestplate();
                // Any elytra already worn is left in place and not flagged.
                if (chestplate == null || !chestplate.getType().toString().equals("ELYTRA")) {
                    // Give temporary elytra
                    giveTemporaryElytra(player);
                }
            }
            
            // Remove elytra if landed
            if (player.isOnGround() && hasElytra.getOrDefault(player.getUniqueId(), false)) {
                // Runs in the same pass as the give check, so a player who lands is handled on the
                // next 5-tick pass at most.
                removeTemporaryElytra(player);
            }
            
        }, 5L, 5L);
    }
    
    /**
     * Give a temporary elytra to the player.
     */
    private void giveTemporaryElytra(Player player) {
        // parseItem returns null when the material is unavailable on the running server. Then
        // nothing is equipped and the flag stays unset.
        ItemStack elytra = XMaterial.ELYTRA.parseItem();
        
        if (elytra != null) {
            // A chestplate worn before goes to the inventory, or to the ground when that is full.
            ItemStack chestplate = player.getInventory().getChestplate();
            if (chestplate != null) {
                player.getInventory().addItem(chestplate).values()
                        .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
            }
            // Equip the elytra as chestplate
            player.getInventory().setChestplate(elytra);
            hasElytra.put(player.getUniqueId(), true);
            
            // Start gliding right away
            player.setGliding(true);
        }
    }
    
    /**
     * Remove the temporary elytra from the player.
     */
    private void removeTemporaryElytra(Player player) {
        ItemStack chestplate = player.getInventory().getChestplate();
        
        // Only remove if it's actually an elytra
        if (chestplate != null && chestplate.getType().toString().equals("ELYTRA")) {
            player.getInventory().setChestplate(null);
            // The flag is cleared only when an elytra was actually removed. If the chest slot no
            // longer holds one, the flag stays true.
            hasElytra.put(player.getUniqueId(), false);
        }
    }
    
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        // Move events fire very often, so this faction lookup runs on nearly every movement.
        Player player = event.getPlayer();
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        if (faction == null || faction.getRace() != Race.AVIANS) return;
        
        // If player is gliding, prevent firework boosting
        if (player.isGliding()) {
            // Check if they're holding fireworks while gliding
            ItemStack offHand = player.getInventory().getItemInOffHand();
            ItemStack mainHand = player.getInventory().getItemInMainHand();
            
            // Matched by material name, so either hand holding rockets triggers removal.
            if ((offHand != null && offHand.getType().toString().equals("FIREWORK_ROCKET")) ||
                (mainHand != null && mainHand.getType().toString().equals("FIREWORK_ROCKET"))) {
                
                // Remove the fireworks and send a message
                if (offHand != null && offHand.getType().toString().equals("FIREWORK_ROCKET")) {
                    // Removes the whole stack in that hand, not a single rocket.
                    player.getInventory().setItemInOffHand(null);
                }
                if (mainHand != null && mainHand.getType().toString().equals("FIREWORK_ROCKET")) {
                    player.getInventory().setItemInMainHand(null);
                }
                
                player.sendMessage(ChatColor.RED + "Avians cannot use fireworks while gliding!");
            }
        }
    }
    
    @EventHandler
    public void onToggleGlide(EntityToggleGlideEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        if (faction == null || faction.getRace() != Race.AVIANS) return;
        
        // If player stops gliding while having a temporary elytra, re-check after a short delay
        if (!event.isGliding() && hasElytra.getOrDefault(player.getUniqueId(), false)) {
            // Checks again 2 ticks later. The 5-block threshold is far below HIGH_FALL_DISTANCE,
            // so a glide that has already started keeps being restored.
            plugin.getFoliaLib().getScheduler().runAtEntityLater(player, task -> {
                if (!player.isOnGround() && player.getFallDistance() > 5.0F) {
                    // They stopped gliding but are still falling fast - make them glide again
                    player.setGliding(true);
                }
            }, 2L);
        }
    }
}
