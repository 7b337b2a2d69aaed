// Stand-in for Paper's API: an inventory of slots. Its title is the one its view shows.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryType type;
    private final ItemStack[] items;
    private final String title;

    public Inventory(InventoryType type, int size, String title) {
        this.type = type;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryType getType() {
        return type;
    }

    public int getSize() {
        return items.length;
    }

    /** Stand-in only: the title a view of this inventory shows. */
    public String getTitle() {
        return title;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    /** Adds to similar stacks up to 64, then to empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            ItemStack item = add[i].clone();
            for (int slot = 0; slot < getStorageSize() && item.getAmount() > 0; slot++) {
                if (items[slot] != null && items[slot].isSimilar(item)) {
                    int moved = Math.min(item.getAmount(), 64 - items[slot].getAmount());
                    items[slot].setAmount(items[slot].getAmount() + Math.max(0, moved));
                    item.setAmount(item.getAmount() - Math.max(0, moved));
                }
            }
            for (int slot = 0; slot < getStorageSize() && item.getAmount() > 0; slot++) {
                if (items[slot] == null) {
                    items[slot] = item;
                    item = item.clone();
                    item.setAmount(0);
                }
            }
            if (item.getAmount() > 0) {
                leftover.put(i, item);
            }
        }
        return leftover;
    }

    /** Empties each slot that addItem fills and that holds an equal stack, amount included. */
    public void remove(ItemStack item) {
        for (int slot = 0; slot < getStorageSize(); slot++) {
            if (item.equals(items[slot])) {
                items[slot] = null;
            }
        }
    }

    /** The slots addItem fills. */
    protected int getStorageSize() {
        return items.length;
    }
}
