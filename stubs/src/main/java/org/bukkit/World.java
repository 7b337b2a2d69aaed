// Stand-in for Paper's API: a world with its time, weather, blocks (made on first use) and entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private final Environment environment;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long time;
    private boolean storm;

    public World(Environment environment) {
        this.environment = environment;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time % 24000;
    }

    public boolean hasStorm() {
        return storm;
    }

    public void setStorm(boolean storm) {
        this.storm = storm;
    }

    public Location getSpawnLocation() {
        // Always this fixed point; Paper gives the world's own spawn.
        return new Location(this, 0.5, 64, 0.5);
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
    }

    public List<Entity> getEntities() {
        entities.removeIf(entity -> !entity.isValid());
        return List.copyOf(entities);
    }

    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> type) {
        return getEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** The entities whose position lies within the box of half-sizes x, y, z around the location. */
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        return getEntities().stream().filter(entity -> {
            Location at = entity.getLocation();
            return at.getWorld() == this && Math.abs(at.getX() - location.getX()) <= x
                    && Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z;
        }).toList();
    }

    public Entity spawnEntity(Location location, EntityType type) {
        // No spawn event is fired here, unlike Paper, which fires one that plug-ins can cancel.
        return type.create(location);
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        // Drops exactly at the location; Paper adds a small random offset.
        Item dropped = (Item) spawnEntity(location, EntityType.ITEM);
        dropped.setItemStack(item);
        return dropped;
    }

    /** Stand-in only: places an entity made or moved here. */
    public void addEntity(Entity entity) {
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
    }

    public enum Environment {
        NORMAL,
        NETHER
    }
}
