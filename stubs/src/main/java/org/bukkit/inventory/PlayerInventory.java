// Stand-in for Paper's API: a player's inventory: storage 0-35 (hotbar 0-8), boots 36, leggings 37,
// chestplate 38, helmet 39, off hand 40.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    public PlayerInventory(HumanEntity owner) {
        super(InventoryType.PLAYER, 41, "Inventory");
    }

    @Override
    protected int getStorageSize() {
        return 36;
    }

    public ItemStack getHelmet() {
        return getItem(39);
    }

    public void setHelmet(ItemStack helmet) {
        setItem(39, helmet);
    }

    public ItemStack getChestplate() {
        return getItem(38);
    }

    public void setChestplate(ItemStack chestplate) {
        setItem(38, chestplate);
    }

    public ItemStack getLeggings() {
        return getItem(37);
    }

    public ItemStack getBoots() {
        return getItem(36);
    }

    /** The item in the held hotbar slot (the first), or air when the hand is empty. */
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(0);
        return item != null ? item : new ItemStack(Material.AIR);
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }

    public ItemStack getItemInOffHand() {
        ItemStack item = getItem(40);
        return item != null ? item : new ItemStack(Material.AIR);
    }

    public void setItemInOffHand(ItemStack item) {
        setItem(40, item);
    }
}
