// Stand-in for Paper's API: a zombified piglin.
package org.bukkit.entity;

import org.bukkit.Location;

public class PigZombie extends LivingEntity {
    public PigZombie(Location location) {
        super(EntityType.ZOMBIFIED_PIGLIN, location);
    }
}
