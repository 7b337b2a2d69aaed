// Stand-in for Paper's API: a player moves or turns.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerMoveEvent extends PlayerEvent {
    public PlayerMoveEvent(Player player, Location from, Location to) {
        super(player);
    }
}
