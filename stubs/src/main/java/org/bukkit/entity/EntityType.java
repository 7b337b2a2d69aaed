// Stand-in for Paper's API: entity types, each making its entity when spawned.
package org.bukkit.entity;

import java.util.function.BiFunction;

import org.bukkit.Location;

public enum EntityType {
    PLAYER(null),
    ITEM((type, location) -> new Item(location)),
    ARROW((type, location) -> new Arrow(location)),
    FISHING_BOBBER((type, location) -> new FishHook(location)),
    OAK_BOAT((type, location) -> new Boat(location)),
    GOAT((type, location) -> new Goat(location)),
    ZOMBIFIED_PIGLIN((type, location) -> new PigZombie(location)),
    COW(Animals::new),
    SHEEP(Animals::new),
    ZOMBIE(LivingEntity::new);

    private final BiFunction<EntityType, Location, Entity> factory;

    EntityType(BiFunction<EntityType, Location, Entity> factory) {
        this.factory = factory;
    }

    /** Stand-in only: makes an entity of this type, for World.spawnEntity. */
    public Entity create(Location location) {
        return factory.apply(this, location);
    }
}
