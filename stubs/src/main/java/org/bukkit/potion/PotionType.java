// Stand-in for Paper's API: a potion's base type. XSeries 9.0.0's XPotion names it, so the JVM needs it
// to load that class.
package org.bukkit.potion;

public enum PotionType {
}
