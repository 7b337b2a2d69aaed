package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Faction;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps faction crowns in play: they never despawn and can never be dropped, only the owning
 * faction can pick one up, and holding or wearing one can move leadership.
 */
public class CrownListener implements Listener {
    private final MelroTia plugin;

    public CrownListener(MelroTia plugin) {
        this.plugin = plugin;
    }



    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        if (faction != null) {
            // Only a leader's death with a crown in the helmet slot is handled; all other deaths
            // keep their normal drops.
            if (faction.getLeader().equals(player.getUniqueId())) {
                ItemStack helmet = player.getInventory().getHelmet();
                if (helmet != null && plugin.getCrownManager().isCrown(helmet)) {
                    // Remove the crown from drops
                    event.getDrops().remove(helmet);
                    
                    // Drop the crown item separately
                    Item droppedCrown = player.getWorld().dropItemNaturally(player.getLocation(), helmet);
                    droppedCrown.setPickupDelay(0); // Can be picked up immediately
                    droppedCrown.setInvulnerable(true); // Cannot be destroyed
                    
                    // Update faction status
                    faction.setHasLeader(false);
                    // The drop time marks when the faction lost its leader; a pickup by a
                    // non-leader resets it to the pickup time.
                    faction.setCrownDropTime(System.currentTimeMillis());
                    faction.addCrownHistory(player.getUniqueId(), Faction.CrownEventType.CROWN_STOLEN);
                    
                    // Off the head too, for a death that keeps the inventory
                    player.getInventory().setHelmet(null);

                    // Remove crown effects
                    plugin.getCrownManager().removeCrownEffects(player);
                }
            }
        }
    }

    @EventHandler
    public void onItemDespawn(ItemDespawnEvent event) {
        ItemStack item = event.getEntity().getItemStack();
        // Crown items never despawn. Together with invulnerability, a dropped crown stays until
        // someone picks it up.
        if (plugin.getCrownManager().isCrown(item)) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onCrownPickup(EntityPickupItemEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        ItemStack item = event.getItem().getItemStack();

        if (!plugin.getCrownManager().isCrown(item)) {
            return;
        }

        Faction playerFaction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        Faction crownFaction = null;

        // Find out which faction's crown this is
        for (Faction f : plugin.getFactionManager().getFactions().values()) {
            // The crown's faction is the one whose name ends the display name, so a name that
            // holds another's doesn't match it.
            if (item.getItemMeta().getDisplayName().endsWith("Crown of " + f.getName())) {
                crownFaction = f;
                break;
            }
        }

        // Players with no faction or another faction can never pick the crown up, and a crown
        // matching no faction stays on the ground.
        if (crownFaction == null || playerFaction == null || !playerFaction.equals(crownFaction)) {
            // Not their faction's crown
            event.setCancelled(true);
            return;
        }

        // If no leader, allow pickup
        if (!crownFaction.isHasLeader()) {
            final Faction finalCrownFaction = crownFaction;
            // Cancelling and removing the entity means the crown reaches the player only through
            // the scheduled inventory change below.
            event.setCancelled(true); // Cancel the event to handle pickup manually
            
            // Remove the item from the world
            event.getItem().remove();
            
            // If the player is the leader, equip them immediately
            if (finalCrownFaction.getLeader().equals(player.getUniqueId())) {
                // Runs on the player's own scheduler after the event returns, so the faction state
                // changes there, not here.
                plugin.getFoliaLib().getScheduler().runAtEntity(player, task -> {
                    // A helmet worn before goes to the inventory, or to the ground if that is full.
                    ItemStack helmet = player.getInventory().getHelmet();
                    player.getInventory().setHelmet(item);
                    if (helmet != null) {
                        player.getInventory().addItem(helmet).values()
                                .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
                    }
                    finalCrownFaction.setHasLeader(true);
                    finalCrownFaction.setCrownHolder(null);
                    finalCrownFaction.setCrownDropTime(0);
                    
                    plugin.getCrownManager().applyCrownEffects(player);
                    
                    String msg = plugin.getConfig().getString("messages.crown-picked-up-leader").replace("{player}", player.getName());
                    for (UUID memberUUID : finalCrownFaction.getMembers()) {
                        Player member = plugin.getServer().getPlayer(memberUUID);
                        if (member != null) {
                            member.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.prefix") + msg));
                        }
                    }
                });
            } else {
                // If not the leader, give the crown to the player
                plugin.getFoliaLib().getScheduler().runAtEntity(player, task -> {
                    // A non-leader gets the crown in the inventory, not on the head.
                    player.getInventory().addItem(item);
                });
                
                // Set the current holder and start the transfer timer
                finalCrownFaction.setCrownHolder(player.getUniqueId());
                finalCrownFaction.setCrownDropTime(System.currentTimeMillis());

                // Start a 1-hour timer for leadership transfer (using a Folia-compatible method)
                plugin.getFoliaLib().getScheduler().runLater(task -> {
                    // Only proceed if the player still holds the crown after 1 hour and is online
                    if (finalCrownFaction.getCrownHolder() != null && finalCrownFaction.getCrownHolder().equals(player.getUniqueId())) {
                        long timeHeld = System.currentTimeMillis() - finalCrownFaction.getCrownDropTime();
                        // 60 × 60 × 1000 = 3,600,000 ms.
                        if (timeHeld >= 60 * 60 * 1000) { // 1 hour in milliseconds
                            Player currentHolder = plugin.getServer().getPlayer(player.getUniqueId());
                            if (currentHolder != null && currentHolder.isOnline()) {
                                // Verify the crown is still in their possession (either equipped or in their inventory)
                                ItemStack currentHelmet = currentHolder.getInventory().getHelmet();
                                boolean hasCrownEquipped = currentHelmet != null && plugin.getCrownManager().isCrown(currentHelmet);
                                boolean hasCrownInInventory = false;
                                for (ItemStack invItem : currentHolder.getInventory().getContents()) {
                                    if (invItem != null && plugin.getCrownManager().isCrown(invItem)) {
                                        hasCrownInInventory = true;
                                        break;
                                    }
                                }

                                // Without a crown on them, the holder stays recorded and nothing
                                // else changes.
                                if (hasCrownEquipped || hasCrownInInventory) {
                                    // Remove effects from old leader
                                    Player oldLeader = plugin.getServer().getPlayer(finalCrownFaction.getLeader());
                                    if (oldLeader != null && oldLeader.isOnline()) {
                                        plugin.getCrownManager().removeCrownEffects(oldLeader);
                                    }

                                    // Update the faction data: new leader, leader status, clear temporary holder and drop time
                                    finalCrownFaction.transferLeadership(player.getUniqueId());
                                    finalCrownFaction.setHasLeader(true); // New player now leads
                                    finalCrownFaction.setCrownHolder(null); // Clear temporary holder
                                    finalCrownFaction.setCrownDropTime(0); // Clear drop time

                                    // Only apply effects if the crown is already equipped
                                    if (hasCrownEquipped) {
                                        plugin.getCrownManager().applyCrownEffects(currentHolder);
                                    }

                                    // Notify all faction members
                                    String msg = plugin.getConfig().getString("messages.leadership-transferred").replace("{player}", currentHolder.getName());
                                    for (UUID memberUUID : finalCrownFaction.getMembers()) {
                                        Player member = plugin.getServer().getPlayer(memberUUID);
                                        if (member != null) {
                                            member.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.prefix") + msg));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, 20 * 60 * 60); // 72000 ticks (60 minutes * 60 seconds/minute * 20 ticks/second)
            }

            // Notify faction members ONLY if a new leader wasn't chosen immediately
            if (!finalCrownFaction.getLeader().equals(player.getUniqueId())) {
                 // A leader reclaiming the crown gets the crown-picked-up-leader message from the
                 // task instead.
                 String msg = plugin.getConfig().getString("messages.crown-stolen").replace("{player}", player.getName());
                 for (UUID memberUUID : finalCrownFaction.getMembers()) {
                    Player member = plugin.getServer().getPlayer(memberUUID);
                    if (member != null) {
                        member.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.prefix") + msg));
                    }
                }
            }
        }
    }

    @EventHandler
    public void onCrownDrop(PlayerDropItemEvent event) {
        // No one can drop a crown from the inventory.
        if (plugin.getCrownManager().isCrown(event.getItemDrop().getItemStack())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        ItemStack item = event.getCurrentItem();
        // A crown on the cursor counts as well: the click puts it in the slot.
        if (!plugin.getCrownManager().isCrown(item)) {
            item = event.getCursor();
        }

        if (item != null && plugin.getCrownManager().isCrown(item)) {
            Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
            // Only clicks by faction members who are not the leader are handled; every other click
            // passes unchanged.
            if (faction != null && !faction.getLeader().equals(player.getUniqueId())) {
                // If the player is a follower equipping a crown
                if (event.getSlot() == event.getView().convertSlot(event.getRawSlot()) && event.getSlotType() == InventoryType.SlotType.ARMOR) {
                    // Overrides any cancellation set by listeners that ran earlier.
                    event.setCancelled(false);
                    // After they equip it, we need to update the faction leader status
                    // This needs to run after the inventory click event completes to prevent issues
                    plugin.getFoliaLib().getScheduler().runAtEntityLater(player, task -> {
                        // The click's change applies after the handler, hence the 1-tick delay.
                        // Leadership moves only if a crown is in the helmet slot by then.
                        if (player.getInventory().getHelmet() != null && plugin.getCrownManager().isCrown(player.getInventory().getHelmet())) {
                            // Remove effects from old leader
                            Player oldLeader = plugin.getServer().getPlayer(faction.getLeader());
                            if (oldLeader != null && oldLeader.isOnline()) {
                                plugin.getCrownManager().removeCrownEffects(oldLeader);
                            }
                            
                            // Update faction data
                            faction.transferLeadership(player.getUniqueId()); // This sets new leader
                            faction.setHasLeader(true);
                            faction.setCrownHolder(null);
                            faction.setCrownDropTime(0);
                            
                            // Apply effects to new leader
                            plugin.getCrownManager().applyCrownEffects(player);
                            
                            // Notify faction members
                            String msg = plugin.getConfig().getString("messages.leadership-transferred").replace("{player}", player.getName());
                            for (UUID memberUUID : faction.getMembers()) {
                                Player member = plugin.getServer().getPlayer(memberUUID);
                                if (member != null) {
                                    member.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.prefix") + msg));
                                }
                            }
                        }
                    }, 1L);
                }
            }
        }
    }
}
