// Stand-in for Paper's API: a thrown potion. XSeries 9.0.0's XPotion names it, so the JVM needs it to
// load that class.
package org.bukkit.entity;

public interface ThrownPotion {
}
