/*
 * Gives players in the Naval Fleet category more experience when they catch a fish, by scaling the
 * experience set on the fishing event. Players without a faction, other categories and fishing
 * states other than a caught fish are left unchanged.
 */
package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Category;
import com.melrotia.model.Faction;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;

public class FishingListener implements Listener {
    
    private final MelroTia plugin;

    public FishingListener(MelroTia plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerFish(PlayerFishEvent event) {
        Player player = event.getPlayer();
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        if (faction == null) return;

        // Naval Fleet gets extra fishing benefits
        if (faction.getCategory() == Category.NAVAL_FLEET) {
            // The cast truncates, so 1 experience stays 1, 4 becomes 4 and 5 becomes 6.
            if (event.getState() == PlayerFishEvent.State.CAUGHT_FISH) {
                // 20% more experience from caught fish
                event.setExpToDrop((int) (event.getExpToDrop() * 1.2));
            }
        }
    }
}
