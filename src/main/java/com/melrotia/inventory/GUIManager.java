/*
 * Maps each open menu's inventory to its handler from openGUI until that inventory closes. It
 * routes the open, click and close events by looking up the event's inventory in that map.
 */
package com.melrotia.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;

/**
 * Keeps the open menus by their inventory and hands each one its own events.
 */
public class GUIManager {

   private final Map<Inventory, InventoryHandler> activeInventories = new HashMap<>();

   public void openGUI(InventoryGUI gui, Player player) {
      // Stored before the menu is opened, so the open event that openInventory fires already finds
      // the menu and can fill its slots.
      activeInventories.put(gui.getInventory(), gui);
      player.openInventory(gui.getInventory());
   }

   public void handleOpen(InventoryOpenEvent event) {
      InventoryHandler handler = activeInventories.get(event.getInventory());
      if (handler != null) {
         handler.onOpen(event);
      }
   }

   public void handleClick(InventoryClickEvent event) {
      InventoryHandler handler = activeInventories.get(event.getInventory());
      if (handler != null) {
         handler.onClick(event);
      }
   }

   public void handleClose(InventoryCloseEvent event) {
      // remove rather than get: after a close the inventory is no longer handled, and a second
      // close finds nothing.
      InventoryHandler handler = activeInventories.remove(event.getInventory());
      if (handler != null) {
         handler.onClose(event);
      }
   }
}
