// Stand-in for Paper's API: the data of a block.
package org.bukkit.block.data;

public interface BlockData extends Cloneable {
    BlockData clone();
}
