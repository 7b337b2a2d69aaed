// Stand-in for Paper's API: how a player clicks.
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_AIR,
    RIGHT_CLICK_AIR
}
