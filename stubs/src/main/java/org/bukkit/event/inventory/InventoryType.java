// Stand-in for Paper's API: kinds of inventory with their sizes, and kinds of slot.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27),
    PLAYER(41),
    CRAFTING(5),
    MERCHANT(3);

    private final int size;

    InventoryType(int defaultSize) {
        this.size = defaultSize;
    }

    public int getDefaultSize() {
        return size;
    }

    public enum SlotType {
        RESULT,
        ARMOR,
        CONTAINER,
        QUICKBAR,
        OUTSIDE
    }
}
