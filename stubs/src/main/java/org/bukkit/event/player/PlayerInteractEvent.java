// Stand-in for Paper's API: a player clicks with a hand.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerEvent {
    private final Action action;

    public PlayerInteractEvent(Player who, Action action, ItemStack item, Block clickedBlock, BlockFace clickedFace) {
        super(who);
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    /** The hand of the click: this constructor's is the main hand, as Paper's is. */
    public EquipmentSlot getHand() {
        return EquipmentSlot.HAND;
    }
}
