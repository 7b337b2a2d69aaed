/*
 * Adds loot and experience bonuses when a player kills an entity, chosen by the killer's faction
 * race and category. Deaths with no player killer, or killers with no faction, get nothing. The
 * bonuses stack, and the animal step copies the drop list after the Goblin step, so it can also
 * roll on copies the Goblin step added.
 */
package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Category;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class LootingListener implements Listener {
    
    private final MelroTia plugin;
    private final Random random = new Random();

    public LootingListener(MelroTia plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        Player killer = event.getEntity().getKiller();
        if (killer == null) return;
        
        Faction faction = plugin.getFactionManager().getPlayerFaction(killer.getUniqueId());
        if (faction == null) return;
        
        // Goblins get a chance at extra loot drops
        if (faction.getRace() == Race.GOBLIN) {
            // Looping over a copy lets the loop add to the event's drop list without a
            // ConcurrentModificationException, and copies added here are not rolled again.
            List<ItemStack> drops = new ArrayList<>(event.getDrops());
            for (ItemStack drop : drops) {
                if (random.nextDouble() < 0.2) { // 20% chance for extra drop
                    ItemStack extraDrop = drop.clone();
                    // Each extra is one item whatever the stack size, so a drop of 3 gives at most
                    // 1 more.
                    extraDrop.setAmount(1);
                    event.getDrops().add(extraDrop);
                }
            }
        }
        
        // Hunters and Rangers get improved animal drops
        if (faction.getCategory() == Category.HUNTERS_RANGERS) {
            LivingEntity entity = event.getEntity();
            String entityType = entity.getType().toString();
            
            // Matching is by substring, so any entity type whose name contains one of these words
            // qualifies.
            if (entityType.contains("COW") || entityType.contains("PIG") || 
                entityType.contains("CHICKEN") || entityType.contains("SHEEP") || 
                entityType.contains("RABBIT")) {
                
                List<ItemStack> drops = new ArrayList<>(event.getDrops());
                for (ItemStack drop : drops) {
                    if (drop.getType().isEdible() && random.nextDouble() < 0.15) { // 15% bonus drops
                        ItemStack extraDrop = drop.clone();
                        // The ceiling keeps the bonus at least 1: a stack of 2 adds 1, a stack of
                        // 10 adds 2.
                        extraDrop.setAmount((int)Math.ceil(drop.getAmount() * 0.15));
                        event.getDrops().add(extraDrop);
                    }
                }
            }
        }
        
        // Naval Fleet gets increased experience from all kills
        if (faction.getCategory() == Category.NAVAL_FLEET) {
            // Truncated after scaling, so 3 experience stays 3 and 10 becomes 12.
            event.setDroppedExp((int)(event.getDroppedExp() * 1.2)); // 20% more XP
        }
    }
}
