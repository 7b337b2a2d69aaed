// Stand-in for Paper's API: an item on the ground is about to despawn.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;

public class ItemDespawnEvent extends EntityEvent implements Cancellable {
    private boolean cancelled;

    public ItemDespawnEvent(Item despawnee, Location loc) {
        super(despawnee);
    }

    @Override
    public Item getEntity() {
        return (Item) entity;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
