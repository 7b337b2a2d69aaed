// Stand-in for Paper's API: the slots an entity holds or wears items in.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND
}
