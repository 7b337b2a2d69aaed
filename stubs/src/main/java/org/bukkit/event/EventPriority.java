// Stand-in for Paper's API: handler order, NORMAL first and HIGHEST last.
package org.bukkit.event;

public enum EventPriority {
    NORMAL,
    HIGH,
    HIGHEST
}
