// Stand-in for Paper's API: a player switches the held hotbar slot.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerItemHeldEvent extends PlayerEvent {
    public PlayerItemHeldEvent(Player player, int previous, int current) {
        super(player);
    }
}
