/*
 * Forwards the open, click and close events of every inventory to the GUI manager, which ignores
 * the inventories it did not open; this listener holds no state of its own.
 */
package com.melrotia.inventory;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;

/**
 * Passes the open, click and close events of managed menus to the GUI manager.
 */
public class GUIListener implements Listener {

   private final GUIManager guiManager;

   public GUIListener(GUIManager guiManager) {
      this.guiManager = guiManager;
   }

   @EventHandler
   public void onOpen(InventoryOpenEvent event) {
      guiManager.handleOpen(event);
   }

   @EventHandler
   public void onClick(InventoryClickEvent event) {
      // Clicks in any inventory arrive here; only managed menus act on them.
      guiManager.handleClick(event);
   }

   @EventHandler
   public void onClose(InventoryCloseEvent event) {
      guiManager.handleClose(event);
   }
}
