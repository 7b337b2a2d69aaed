// Stand-in for Paper's API: what a click does to the items.
package org.bukkit.event.inventory;

public enum InventoryAction {
    PICKUP_ALL,
    PLACE_ALL
}
