package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Category;
import com.melrotia.model.Faction;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemHeldEvent;

/**
 * Listener for custom attack speed and combat mechanics.
 */
public class AttackSpeedListener implements Listener {
    
    private final MelroTia plugin;
    
    /**
     * Create the attack speed listener.
     * 
     * @param plugin The plugin instance
     */
    public AttackSpeedListener(MelroTia plugin) {
        this.plugin = plugin;
    }
    
    /**
     * The speed is set only on a hotbar slot change, so it applies after the first slot switch
     * once the player is in the category, and goes back after the first switch once they are out.
     */
    @EventHandler
    public void onItemHeld(PlayerItemHeldEvent event) {
        Player player = event.getPlayer();
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        if (faction == null || faction.getCategory() != Category.MILITARY_ORDERS) {
            // Outside Military Orders, the category's speed goes back to the default.
            AttributeInstance attackSpeed = player.getAttribute(Attribute.ATTACK_SPEED);
            if (attackSpeed != null && Math.abs(attackSpeed.getBaseValue() - 3.68) <= 0.01) {
                attackSpeed.setBaseValue(attackSpeed.getDefaultValue());
            }
            return;
        }
        
        // Military Orders: Change attack speed to 3.68
        if (faction.getCategory() == Category.MILITARY_ORDERS) {
            AttributeInstance attackSpeed = player.getAttribute(Attribute.ATTACK_SPEED);
            if (attackSpeed != null) {
                double targetSpeed = 3.68;
                // Writes only when the base value differs by more than 0.01, so repeated switches
                // don't rewrite a value that is already set.
                if (Math.abs(attackSpeed.getBaseValue() - targetSpeed) > 0.01) {
                    attackSpeed.setBaseValue(targetSpeed);
                }
            }
        }
    }
}
