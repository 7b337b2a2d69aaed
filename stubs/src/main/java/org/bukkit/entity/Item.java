// Stand-in for Paper's API: an item lying in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private ItemStack itemStack;
    private int pickupDelay = 10;

    public Item(Location location) {
        super(EntityType.ITEM, location);
    }

    /**
     * Null until setItemStack runs in this stub, unlike Paper, where an item always holds a stack.
     */
    public ItemStack getItemStack() {
        return itemStack;
    }

    public void setItemStack(ItemStack itemStack) {
        this.itemStack = itemStack.clone();
    }

    public int getPickupDelay() {
        return pickupDelay;
    }

    public void setPickupDelay(int pickupDelay) {
        this.pickupDelay = pickupDelay;
    }
}
