/*
 * Gives players in some factions farming bonuses: an extra item when they break a fully grown
 * crop, and faster growth for babies they breed. Both handlers look up the player's faction
 * through the plugin's faction manager and do nothing for players without one. The crop bonus
 * checks the block with isCrop first and only then asks getCropDrop for the item that crop yields.
 */
package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Category;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.inventory.ItemStack;

public class FarmingListener implements Listener {
    
    private final MelroTia plugin;
    /**
     * One generator shared by the handler, rolled once for each ripe crop that qualifies.
     */
    private final Random random = new Random();

    public FarmingListener(MelroTia plugin) {
        this.plugin = plugin;
    }

    // A break that another listener cancelled gives no bonus.
    @EventHandler(ignoreCancelled = true)
    public void onCropBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        if (faction == null) return;

        Block block = event.getBlock();
        
        // Hobbits and Farming Collective get extra crop drops
        if (faction.getRace() == Race.HOBBIT || faction.getCategory() == Category.FARMING_COLLECTIVE) {
            // isCrop limits this to blocks that getCropDrop maps, so the AIR fallback is never
            // reached from here.
            if (isCrop(block.getType()) && block.getBlockData() instanceof Ageable ageable) {
                
                // A crop still growing, with its age below its maximum, gets no bonus.
                if (ageable.getAge() == ageable.getMaximumAge()) {
                    // The bonus is a single item of the crop's produce, spawned into the world
                    // beside the block rather than added to the break's own drops.
                    if (random.nextDouble() < 0.25) { // 25% extra drop chance for fully grown crops
                        ItemStack drop = new ItemStack(getCropDrop(block.getType()));
                        block.getWorld().dropItemNaturally(block.getLocation(), drop);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onAnimalBreed(EntityBreedEvent event) {
        // Breeding not done by a player gets nothing, and instanceof is false when there is no
        // breeder at all.
        if (!(event.getBreeder() instanceof Player player)) return;
        
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        if (faction == null) return;

        // Farming Collective babies grow up faster
        if (faction.getCategory() == Category.FARMING_COLLECTIVE && event.getEntity() instanceof Animals baby) {
            // Runs 20 ticks later on the baby's own scheduler, and the check inside skips a baby
            // that has since been removed, died or grown up.
            plugin.getFoliaLib().getScheduler().runAtEntityLater(baby, task -> {
                if (baby.isValid() && !baby.isAdult()) {
                    // A baby's age is negative and counts up to 0, so scaling by 0.8 brings it
                    // nearer adulthood: -24000 becomes -19200, and the cast truncates toward zero.
                    baby.setAge((int) (baby.getAge() * 0.8)); // 20% faster growth
                }
            }, 20L);
        }
    }

    /**
     * Must list the same blocks that getCropDrop maps.
     */
    private boolean isCrop(Material material) {
        return material == Material.WHEAT ||
               material == Material.CARROTS ||
               material == Material.POTATOES ||
               material == Material.BEETROOTS ||
               material == Material.NETHER_WART ||
               material == Material.COCOA;
    }

    private Material getCropDrop(Material crop) {
        return switch (crop) {
            case WHEAT -> Material.WHEAT;
            // Block and item materials differ for most crops; the CARROTS block yields the CARROT
            // item.
            case CARROTS -> Material.CARROT;
            case POTATOES -> Material.POTATO;
            case BEETROOTS -> Material.BEETROOT;
            case NETHER_WART -> Material.NETHER_WART;
            case COCOA -> Material.COCOA_BEANS;
            default -> Material.AIR;
        };
    }
}
