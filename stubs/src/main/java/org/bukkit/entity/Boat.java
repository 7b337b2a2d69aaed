// Stand-in for Paper's API: a boat.
package org.bukkit.entity;

import org.bukkit.Location;

public class Boat extends Vehicle {
    public Boat(Location location) {
        super(EntityType.OAK_BOAT, location);
    }
}
