// Stand-in for Paper's API: an arrow with its damage (2 by default).
package org.bukkit.entity;

import org.bukkit.Location;

public class Arrow extends Entity {
    private double damage = 2;

    public Arrow(Location location) {
        super(EntityType.ARROW, location);
    }

    public double getDamage() {
        return damage;
    }

    public void setDamage(double damage) {
        this.damage = damage;
    }
}
