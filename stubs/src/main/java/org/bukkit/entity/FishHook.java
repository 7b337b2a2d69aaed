// Stand-in for Paper's API: a fishing hook.
package org.bukkit.entity;

import org.bukkit.Location;

public class FishHook extends Entity {
    public FishHook(Location location) {
        super(EntityType.FISHING_BOBBER, location);
    }
}
