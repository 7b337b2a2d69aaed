// Stand-in for Paper's API: what owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
