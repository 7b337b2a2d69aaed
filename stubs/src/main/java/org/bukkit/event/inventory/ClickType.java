// Stand-in for Paper's API: the mouse or key used for a click.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT
}
