// Stand-in for Paper's API: a human with an inventory, an open menu and hunger. With no menu open the
// view is the player's own: a crafting grid above, armour and storage below.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class HumanEntity extends LivingEntity {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final InventoryView ownView;
    private InventoryView openView;
    private ItemStack itemOnCursor;
    private int foodLevel = 20;
    private float saturation = 5;

    protected HumanEntity(UUID uniqueId, String name, Location location) {
        super(uniqueId, EntityType.PLAYER, location);
        this.name = name;
        this.ownView = new InventoryView(new Inventory(InventoryType.CRAFTING, 5, "Crafting"), inventory, this);
        this.openView = ownView;
    }

    /** The human of a new login, where the saved one was, with its inventory and hunger; load takes the rest. */
    protected HumanEntity(HumanEntity saved) {
        this(saved.getUniqueId(), saved.name, saved.getLocation());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = saved.inventory.getItem(slot);
            inventory.setItem(slot, item == null ? null : item.clone());
        }
        foodLevel = saved.foodLevel;
        saturation = saved.saturation;
        load(saved);
    }

    public String getName() {
        return name;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView getOpenInventory() {
        return openView;
    }

    /** Opens a menu (closing the one open) and fires InventoryOpenEvent; the console prints it. */
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        InventoryView view = new InventoryView(top, inventory, this);
        // A cancelled InventoryOpenEvent still opens the menu here; Paper then leaves it closed
        // and returns null.
        Bukkit.getPluginManager().callEvent(new InventoryOpenEvent(view));
        openView = view;
        // Printing the menu happens only in this stub; Paper prints nothing.
        Bukkit.getServer().print("[" + name + "] menu " + view.getTitle());
        for (int slot = 0; slot < top.getSize(); slot++) {
            ItemStack item = top.getItem(slot);
            ItemMeta meta = item == null ? null : item.getItemMeta();
            if (meta != null) {
                String lore = meta.getLore() == null ? "" : String.join(" / ", meta.getLore().stream()
                        .filter(line -> !line.isEmpty()).toList());
                Bukkit.getServer().print("  " + slot + ": " + meta.getDisplayName() + " | " + lore);
            }
        }
        return view;
    }

    public void closeInventory() {
        if (openView != ownView) {
            InventoryView closing = openView;
            openView = ownView;
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closing));
        }
    }

    public ItemStack getItemOnCursor() {
        return itemOnCursor;
    }

    public void setItemOnCursor(ItemStack item) {
        // Keeps the very stack given, unlike Paper, which stores a copy.
        this.itemOnCursor = item;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }
}
