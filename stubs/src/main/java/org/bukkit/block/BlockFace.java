// Stand-in for Paper's API: the face of a clicked block.
package org.bukkit.block;

public enum BlockFace {
}
