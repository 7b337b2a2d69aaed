// Stand-in for Paper's API: an entity that fires VehicleEnterEvent when ridden.
package org.bukkit.entity;

import org.bukkit.Location;

public class Vehicle extends Entity {
    public Vehicle(EntityType type, Location location) {
        super(type, location);
    }
}
