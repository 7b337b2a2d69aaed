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
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;

/**
 * Sets movement and sneak speed attributes from faction race and category.
 */
public class MovementListener implements Listener {
    
    private final MelroTia plugin;

    public MovementListener(MelroTia plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        
        if (faction == null) return;
        
        // Base speed
        double baseSpeed = 0.1;
        // All factors multiply. A HOBBIT in EXPLORERS_NOMADS gets 0.1 × 1.25 × 1.18 = 0.1475.
        double modifier = 1.0;
        
        Race race = faction.getRace();
        Category category = faction.getCategory();
        
        // Apply speed modifiers based on race
        switch (race) {
            // Races not listed keep a factor of 1.0.
            case DWARFS -> modifier *= 0.92;  // 8% slower
            case ORCS -> modifier *= 0.92;    // 8% slower
            case SKAVEN -> modifier *= 1.12;  // 12% faster
            case DRAGONBORN -> modifier *= 0.85; // 15% slower
            case HOBBIT -> modifier *= 1.25;  // 25% faster
            case ENTS -> modifier *= 0.75;    // 25% slower baseline
            case GOBLIN -> modifier *= 1.12;  // 12% faster
        }
        
        // Apply speed modifiers based on category
        switch (category) {
            // Categories not listed keep 1.0 here. NAVAL_FLEET and MINING_GUILD get their factors
            // from the checks below.
            case RAIDING_PARTY -> modifier *= 1.05;   // 5% faster
            case MERCHANT_CONSORTIUM -> modifier *= 0.88; // 12% slower
            case EXPLORERS_NOMADS -> modifier *= 1.18; // 18% faster
            case NOBLE_HOUSES -> modifier *= 0.92;    // 8% slower baseline
            case MILITARY_ORDERS -> modifier *= 0.95; // 5% slower baseline
            case FARMING_COLLECTIVE -> modifier *= 0.92; // 8% slower
            case MONKS -> modifier *= 1.15;          // 15% faster
        }
        
        // Naval Fleet gets a penalty when not in water
        if (category == Category.NAVAL_FLEET && !player.isInWater()) {
            modifier *= 0.85; // 15% penalty on land
        }
        
        // Mining Guild gets slight speed penalty when above ground
        if (category == Category.MINING_GUILD && player.getLocation().getY() > 64) {
            modifier *= 0.92;
        }
        
        // Ents get extra slowdown in deserts/dry areas
        if (race == Race.ENTS) {
            // Uses the biome at the player's block. Substring matching also covers variants such
            // as ERODED_BADLANDS.
            String biome = player.getLocation().getBlock().getBiome().toString();
            if (biome.contains("DESERT") || biome.contains("BADLANDS") || biome.contains("MESA")) {
                // An Ent in a desert moves at 0.1 × 0.75 × 0.8 = 0.06.
                modifier *= 0.8; // 20% additional penalty in dry areas
            }
        }
        
        double finalSpeed = baseSpeed * modifier;
        
        // Apply the calculated speed on the player's scheduler
        plugin.getFoliaLib().getScheduler().runAtEntity(player, task -> {
            // Runs on the player's scheduler, and is queued on every move event even when the
            // value ends up unchanged.
            AttributeInstance attribute = player.getAttribute(Attribute.MOVEMENT_SPEED);
            if (attribute == null) return;
            
            // Only apply speed if there's a significant difference (reduces spam)
            double currentSpeed = attribute.getBaseValue();
            
            // Differences of 0.001 or less are ignored, which avoids rewriting an equal value on
            // each move.
            if (Math.abs(currentSpeed - finalSpeed) > 0.001) {
                attribute.setBaseValue(finalSpeed);
            }
        });
    }
    
    @EventHandler
    public void onPlayerToggleSneak(PlayerToggleSneakEvent event) {
        Player player = event.getPlayer();
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        
        // Only the start of sneaking applies the boost.
        if (faction == null || !event.isSneaking()) return;
        
        // Apply sneak speed boost immediately
        double sneakModifier = 1.0;
        
        if (faction.getRace() == Race.HOBBIT) {
            sneakModifier *= 1.18; // 18% faster
        }
        
        // Both factors stack: 0.3 × 1.18 × 1.25 = 0.4425.
        if (faction.getCategory() == Category.SHADOW_SPECIAL_OPS) {
            sneakModifier *= 1.25; // 25% faster
        }
        
        // Only apply if there's an actual modifier
        if (sneakModifier > 1.0) {
            // Copied into an unchanging local because sneakModifier is reassigned and the lambda
            // needs an effectively final value.
            double finalModifier = sneakModifier;
            plugin.getFoliaLib().getScheduler().runAtEntity(player, task -> {
                // Players with no boost keep whatever sneak speed they already have.
                AttributeInstance attribute = player.getAttribute(Attribute.SNEAKING_SPEED);
                if (attribute != null) {
                    attribute.setBaseValue(0.3 * finalModifier);
                }
            });
        }
    }
}
