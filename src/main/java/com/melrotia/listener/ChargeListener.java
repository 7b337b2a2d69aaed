package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Goat;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.util.Vector;

/**
 * Listener for charge ability with goat (Dwarfs) and zombified piglin (Orcs).
 */
public class ChargeListener implements Listener {

    private final MelroTia plugin;
    /**
     * Stores the time of the last charge in epoch milliseconds. A missing entry reads as 0, so a
     * player's first charge is never blocked.
     */
    private final Map<UUID, Long> chargeCooldown = new ConcurrentHashMap<>();
    /**
     * True only during the 40-tick charge window. The collision timer cancels itself once this is
     * false. Both maps are concurrent, as handlers and mount timers may run on their region's
     * thread.
     */
    private final Map<UUID, Boolean> isCharging = new ConcurrentHashMap<>();

    public ChargeListener(MelroTia plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();

        // Check if player is riding an animal
        if (!player.isInsideVehicle()) return;

        Entity vehicle = player.getVehicle();
        if (!(vehicle instanceof Goat) && !(vehicle instanceof PigZombie)) return;

        // Get player faction
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        if (faction == null) return;

        // Check if it's the right animal for the race
        if (vehicle instanceof Goat && faction.getRace() != Race.DWARFS) return;
        if (vehicle instanceof PigZombie && faction.getRace() != Race.ORCS) return;

        // Check for right-click, with the main hand: the off hand's event for the same click
        // would only meet the cooldown.
        if (!event.getAction().toString().contains("RIGHT_CLICK")) return;
        if (event.getHand() != EquipmentSlot.HAND) return;

        // Check cooldown (10 seconds)
        long currentTime = System.currentTimeMillis();
        long lastCharge = chargeCooldown.getOrDefault(player.getUniqueId(), 0L);

        if (currentTime - lastCharge < 10000) {
            // Integer division truncates: 9,500 ms left shows 9 seconds, and 400 ms shows 0.
            long remaining = (10000 - (currentTime - lastCharge)) / 1000;
            player.sendMessage(ChatColor.RED + "Charge cooldown: " + remaining + " seconds");
            return;
        }

        // Mark as charging
        chargeCooldown.put(player.getUniqueId(), currentTime);
        isCharging.put(player.getUniqueId(), true);

        player.sendMessage(ChatColor.GOLD + "Charging!");

        // Apply massive forward velocity with slight upward arc
        Vector direction = player.getLocation().getDirection();
        // Y is replaced before normalizing, so the final speed is always 2.5. Looking level gives
        // (1, 0.3) → about 2.39 horizontal and 0.72 up.
        direction.setY(0.3); // Slight upward arc
        direction.normalize().multiply(2.5); // Powerful charge speed

        vehicle.setVelocity(direction);

        // Run charge effect on entity scheduler
        plugin.getFoliaLib().getScheduler().runAtEntityTimer(vehicle, task -> {
            if (!isCharging.getOrDefault(player.getUniqueId(), false)) {
                task.cancel();
                return;
            }

            // Check for nearby collisions
            vehicle.getNearbyEntities(2.0, 2.0, 2.0).forEach(entity -> {
                // All players are excluded, the rider included.
                if (entity instanceof LivingEntity target && !(entity instanceof Player)) {
                    // Deal damage (8 HP = 4 hearts)
                    target.damage(8.0, player);

                    // Apply knockback with arc
                    Vector knockback = target.getLocation().toVector()
                        .subtract(vehicle.getLocation().toVector()).normalize().multiply(1.5);
                    // Y is overwritten after scaling, so the horizontal push equals 1.5 only when
                    // the target is level with the mount.
                    knockback.setY(0.5); // Add upward arc
                    target.setVelocity(knockback);
                }
            });
        }, 1L, 1L);

        // Stop charging after 2 seconds
        plugin.getFoliaLib().getScheduler().runAtEntityLater(vehicle, task -> {
            // Closes the window. The collision timer sees false on its next tick and cancels.
            isCharging.put(player.getUniqueId(), false);
        }, 40L);
    }
}
