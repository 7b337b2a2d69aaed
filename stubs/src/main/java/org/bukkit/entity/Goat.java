// Stand-in for Paper's API: a goat.
package org.bukkit.entity;

import org.bukkit.Location;

public class Goat extends Animals {
    public Goat(Location location) {
        super(EntityType.GOAT, location);
    }
}
