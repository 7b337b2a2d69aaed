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

        // Every rule scales this original cost, and later rules overwrite earlier ones, so the
        // last match wins: WIZARDS in CULT_MYSTIC_ORDER pay 0.8, not 0.56. A cost of 30 becomes
        // 34, 21 or 24.
        int levelCost = event.getExpLevelCost();

        // ORCS enchantment penalty
        if (faction.getRace() == Race.ORCS) {
            // The cast truncates, so a cost of 1 stays 1.
            event.setExpLevelCost((int) (levelCost * 1.15)); // +15% level cost
        }

        // WIZARDS enchantment bonus
        if (faction.getRace() == Race.WIZARDS) {
            event.setExpLevelCost((int) (levelCost * 0.7)); // -30% level cost
        }

        // CULT_MYSTIC_ORDER enchantment bonus
        if (faction.getCategory() == Category.CULT_MYSTIC_ORDER) {
            event.setExpLevelCost((int) (levelCost * 0.8)); // -20% level cost
        }
    }
}
