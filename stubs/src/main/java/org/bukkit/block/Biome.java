// Stand-in for Paper's API: biomes the plug-in's rules tell apart by name.
package org.bukkit.block;

public enum Biome {
    PLAINS,
    FOREST,
    DESERT,
    SNOWY_PLAINS
}
