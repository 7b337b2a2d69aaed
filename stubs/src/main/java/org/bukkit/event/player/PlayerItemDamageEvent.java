// Stand-in for Paper's API: an item of a player loses durability.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

public class PlayerItemDamageEvent extends PlayerEvent implements Cancellable {
    private boolean cancelled;

    /**
     * Item and damage are ignored; Bukkit's exposes both.
     */
    public PlayerItemDamageEvent(Player player, ItemStack what, int damage) {
        super(player);
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
