package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Category;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;

public class EnchantingListener implements Listener {
    private final MelroTia plugin;

    public EnchantingListener(MelroTia plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onEnchantItem(EnchantItemEvent event) {
        Player player = event.getEnchanter();
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        
        if (faction == null) {
            return;
        }

        // Each rule scales the cost as the rules before it left it, so the rules compound: WIZARDS
        // in CULT_MYSTIC_ORDER pay 0.7, then 0.8 of that. A cost of 30 becomes 34 for ORCS, 21 for
        // WIZARDS, 24 in CULT_MYSTIC_ORDER and 16 for WIZARDS in CULT_MYSTIC_ORDER.

        // ORCS enchantment penalty
        if (faction.getRace() == Race.ORCS) {
            // The cast truncates, so a cost of 1 stays 1.
            event.setExpLevelCost((int) (event.getExpLevelCost() * 1.15)); // +15% level cost
        }

        // WIZARDS enchantment bonus
        if (faction.getRace() == Race.WIZARDS) {
            event.setExpLevelCost((int) (event.getExpLevelCost() * 0.7)); // -30% level cost
        }

        // CULT_MYSTIC_ORDER enchantment bonus
        if (faction.getCategory() == Category.CULT_MYSTIC_ORDER) {
            event.setExpLevelCost((int) (event.getExpLevelCost() * 0.8)); // -20% level cost
        }
    }
}
