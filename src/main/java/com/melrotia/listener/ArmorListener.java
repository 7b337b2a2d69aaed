/*
 * Changes the damage players take according to their faction: each damage event builds one
 * multiplier from the faction's category and race and scales the event's damage by it. The
 * Military Orders reduction is subtracted first and the other modifiers multiply onto that result.
 * A category and a race modifier can therefore stack: an Ents faction in Military Orders wearing
 * 20 armor points takes 0.82 × 0.85 ≈ 0.70 of the damage.
 */
package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Category;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * Listener for custom armor behaviors.
 */
public class ArmorListener implements Listener {
    
    private final MelroTia plugin;
    
    /**
     * Create the armor listener.
     * 
     * @param plugin The plugin instance
     */
    public ArmorListener(MelroTia plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        
        // Players without a faction keep vanilla damage.
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        if (faction == null) return;
        
        double damageMultiplier = 1.0;
        
        // Military Orders: damage taken reduced by up to 18%, scaled by armor points
        if (faction.getCategory() == Category.MILITARY_ORDERS) {
            AttributeInstance armorAttr = player.getAttribute(Attribute.ARMOR);
            if (armorAttr != null) {
                double armorPoints = armorAttr.getValue();
                // 20 armor points give 20 × 0.18 / 20 = 0.18, so the multiplier is 0.82; 10 points
                // give 0.09.
                double reduction = (armorPoints * 0.18) / 20.0;
                damageMultiplier -= reduction;
            }
        }
        
        // Explorers & Nomads: +8% damage taken
        if (faction.getCategory() == Category.EXPLORERS_NOMADS) {
            damageMultiplier *= 1.08;
        }
        
        // Hunters & Rangers: +5% damage taken
        if (faction.getCategory() == Category.HUNTERS_RANGERS) {
            damageMultiplier *= 1.05;
        }
        
        // Snakeskins: +5% damage taken
        if (faction.getRace() == Race.SNAKESKINS) {
            damageMultiplier *= 1.05;
        }
        
        // Ents: -15% damage taken
        if (faction.getRace() == Race.ENTS) {
            damageMultiplier *= 0.85;
        }
        
        // Skipping the unchanged case leaves the event's damage untouched for factions with no
        // matching category or race.
        if (damageMultiplier != 1.0) {
            event.setDamage(event.getDamage() * damageMultiplier);
        }
    }
}
