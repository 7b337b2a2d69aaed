/*
 * Holds a menu slot's icon function, called with the viewing player when the menu is decorated,
 * and its click action. Both setters return the button, so the calls can be chained.
 */
package com.melrotia.inventory;

import java.util.function.Consumer;
import java.util.function.Function;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A menu slot: what it shows to a player and what a click on it does.
 */
public class InventoryButton {

   private Function<Player, ItemStack> iconCreator;
   private Consumer<InventoryClickEvent> eventConsumer;

   /**
    * Set both the creator and the consumer before adding the button to a menu, because the menu
    * calls them without a null check.
    */
   public InventoryButton creator(Function<Player, ItemStack> iconCreator) {
      this.iconCreator = iconCreator;
      return this;
   }

   public InventoryButton consumer(Consumer<InventoryClickEvent> eventConsumer) {
      this.eventConsumer = eventConsumer;
      return this;
   }

   public Function<Player, ItemStack> getIconCreator() {
      return iconCreator;
   }

   public Consumer<InventoryClickEvent> getEventConsumer() {
      return eventConsumer;
   }
}
