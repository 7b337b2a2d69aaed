// Stand-in for Paper's API: a click that takes a crafted result.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Recipe;

public class CraftItemEvent extends InventoryClickEvent {
    public CraftItemEvent(Recipe recipe, InventoryView what, InventoryType.SlotType type, int slot, ClickType click,
            InventoryAction action) {
        super(what, type, slot, click, action);
    }
}
