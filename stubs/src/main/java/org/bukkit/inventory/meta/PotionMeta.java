// Stand-in for Paper's API: the meta of a potion. XSeries 9.0.0's XPotion names it, so the JVM needs
// it to load that class.
package org.bukkit.inventory.meta;

public class PotionMeta extends ItemMeta {
}
