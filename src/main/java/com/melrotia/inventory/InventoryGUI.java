package com.melrotia.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;

/**
 * A menu of buttons. Nothing can be taken out of it; a click on one of its slots presses that
 * slot's button.
 */
public abstract class InventoryGUI implements InventoryHandler {

   private final Map<Integer, InventoryButton> buttonMap = new HashMap<>();
   private Inventory inventory;

   /**
    * Made on first use, so a subclass's fields are set before its title is built.
    */
   public Inventory getInventory() {
      if (inventory == null) {
         inventory = createInventory();
      }
      return inventory;
   }

   protected abstract Inventory createInventory();

   public void addButton(int slot, InventoryButton button) {
      buttonMap.put(slot, button);
   }

   public void decorate(Player player) {
      buttonMap.forEach((slot, button) -> getInventory().setItem(slot, button.getIconCreator().apply(player)));
   }

   @Override
   public void onOpen(InventoryOpenEvent event) {
      decorate((Player) event.getPlayer());
   }

   @Override
   public void onClick(InventoryClickEvent event) {
      event.setCancelled(true);
      // A click in the player's own inventory below the menu presses nothing.
      if (event.getClickedInventory() != getInventory()) {
         return;
      }
      InventoryButton button = buttonMap.get(event.getSlot());
      if (button != null) {
         button.getEventConsumer().accept(event);
      }
   }

   @Override
   public void onClose(InventoryCloseEvent event) {
   }
}
