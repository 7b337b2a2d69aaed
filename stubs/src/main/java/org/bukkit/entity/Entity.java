// Stand-in for Paper's API: an entity with its position, motion, riders and fire.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.vehicle.VehicleEnterEvent;
import org.bukkit.util.Vector;

public class Entity {
    private final UUID uniqueId;
    private final EntityType type;
    private final List<Entity> passengers = new ArrayList<>();
    private Location location;
    private Vector velocity = new Vector();
    private Entity vehicle;
    private float fallDistance;
    private int fireTicks;
    private boolean invulnerable;
    private boolean valid = true;

    public Entity(EntityType type, Location location) {
        this(UUID.randomUUID(), type, location);
    }

    protected Entity(UUID uniqueId, EntityType type, Location location) {
        this.uniqueId = uniqueId;
        this.type = type;
        this.location = location.clone();
        location.getWorld().addEntity(this);
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        // Always moves and returns true; Bukkit refuses, with false, an entity that has passengers
        // or has been removed.
        this.location = location.clone();
        location.getWorld().addEntity(this);
        return true;
    }

    public Vector getVelocity() {
        return velocity.clone();
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    /** On ground when the block below the feet is neither air nor a liquid. */
    public boolean isOnGround() {
        Block below = location.clone().subtract(0, 1, 0).getBlock();
        return !below.getType().isAir() && !below.isLiquid();
    }

    public boolean isInWater() {
        return location.getBlock().getType() == Material.WATER;
    }

    public float getFallDistance() {
        return fallDistance;
    }

    public void setFallDistance(float fallDistance) {
        this.fallDistance = fallDistance;
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public void setFireTicks(int fireTicks) {
        this.fireTicks = fireTicks;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    /** Seats the passenger; a vehicle fires VehicleEnterEvent first. */
    public boolean addPassenger(Entity passenger) {
        if (this instanceof Vehicle vehicle) {
            Bukkit.getPluginManager().callEvent(new VehicleEnterEvent(vehicle, passenger));
        }
        // Seats the passenger even when a listener cancels the event, unlike Paper, which then
        // leaves it out.
        passengers.add(passenger);
        passenger.vehicle = this;
        return true;
    }

    public boolean isInsideVehicle() {
        return vehicle != null;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>(getWorld().getNearbyEntities(location, x, y, z));
        nearby.remove(this);
        return nearby;
    }

    public void remove() {
        valid = false;
    }

    public boolean isValid() {
        return valid;
    }
}
