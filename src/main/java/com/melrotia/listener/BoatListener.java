package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Category;
import com.melrotia.model.Faction;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Boat;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.vehicle.VehicleEnterEvent;
import org.bukkit.util.Vector;

/**
 * Listener for boat-related mechanics.
 */
public class BoatListener implements Listener {
    
    private final MelroTia plugin;
    /**
     * Boats with a running boost timer, so a boat gets one however many members board it.
     */
    private final Set<UUID> boostedBoats = ConcurrentHashMap.newKeySet();
    
    /**
     * Create the boat listener.
     * 
     * @param plugin The plugin instance
     */
    public BoatListener(MelroTia plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onVehicleEnter(VehicleEnterEvent event) {
        if (!(event.getVehicle() instanceof Boat boat)) return;
        if (!(event.getEntered() instanceof Player player)) return;
        
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        if (faction == null) return;
        
        // Naval Fleet: +8% boat speed
        if (faction.getCategory() == Category.NAVAL_FLEET) {
            if (!boostedBoats.add(boat.getUniqueId())) return;
            // Apply a velocity boost periodically while the player stays aboard
            plugin.getFoliaLib().getScheduler().runAtEntityTimer(boat, t -> {
                if (boat.getPassengers().contains(player) && player.isOnline()) {
                    Vector velocity = boat.getVelocity();
                    // Speeds of 0.1 blocks per tick or less are not boosted, so a nearly still
                    // boat is not pushed.
                    if (velocity.length() > 0.1) {
                        // The factor is applied to the boat's current velocity on every pass, not
                        // to a fixed base speed.
                        velocity.multiply(1.08); // +8% speed
                        boat.setVelocity(velocity);
                    }
                } else {
                    t.cancel();
                    boostedBoats.remove(boat.getUniqueId());
                }
            }, 5L, 5L);
        }
    }
}
