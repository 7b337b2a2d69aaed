package com.melrotia.inventory;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;

/**
 * Interface to handle inventory interaction events.
 */
public interface InventoryHandler {

   /**
    * Called when the inventory is open.
    *
    * @param event the open event
    */
   void onOpen(InventoryOpenEvent event);

   /**
    * Called when the inventory is clicked.
    *
    * @param event the click event
    */
   void onClick(InventoryClickEvent event);

   /**
    * Called when the inventory is closed.
    *
    * @param event the close event
    */
   void onClose(InventoryCloseEvent event);

}
