/*
 * Keeps each online player's max health, size and potion effects matched to the race of their
 * faction, rechecking on a per-player timer. A timer starts either through startEffectTask for
 * players already online or through the join event, and activePlayers allows only one timer per
 * UUID. Each run looks up the faction and sets the max-health base to 20 plus the race and
 * category modifiers. It then sets the scale from the races config and grants short effects for
 * the race. lastMaxHealth caches the last max health written, and both collections are cleared on
 * quit or when a run finds the player offline.
 */
package com.melrotia.race;

import com.melrotia.MelroTia;
import com.melrotia.model.Category;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;
import com.cryptomorin.xseries.XPotion;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Create this once: the constructor registers it for join and quit events. startEffectTask must
 * then be called so that players who were online before registration also get a timer.
 */
public class RaceEffectManager implements Listener {

    private final MelroTia plugin;
    // Concurrent, as each player's timer and events may run on a thread of its own region.
    private final Map<UUID, Double> lastMaxHealth = new ConcurrentHashMap<>();
    /**
     * UUIDs that already have a running timer. The add in startPlayerTask is the only guard
     * against scheduling a second timer for the same player, so an entry must be removed before a
     * new timer can start.
     */
    private final Set<UUID> activePlayers = ConcurrentHashMap.newKeySet();

    public RaceEffectManager(MelroTia plugin) {
        this.plugin = plugin;
        // Registering here means join and quit events reach this object as soon as it is built,
        // before startEffectTask runs.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Returns the bonus health points for a race (positive or negative).
     */
    public double getRaceHealthModifier(Race race) {
        // The switch is exhaustive over Race, so a new race constant will not compile until it
        // gets a value here. The result is added to the 20 hp base in the timer, e.g. AVIANS give
        // 20 - 3 = 17 hp before the category modifier.
        return switch (race) {
            case HUMAN -> 0.0;       // Baseline
            case ELVES -> 2.0;       // +1 heart (2 hp)
            case DWARFS -> 0.0;      // Baseline
            case ORCS -> 0.0;        // Baseline
            case ENTS -> 8.0;        // +4 hearts (8 hp)
            case AVIANS -> -3.0;     // -1.5 hearts
            case DRAGONBORN -> 4.0;  // +2 hearts
            case UNDEAD -> 0.0;      // Baseline
            // -2.5 hearts
            case GOBLIN -> -5.0;
            case SKAVEN -> -4.0;     // -2 hearts
            case HOBBIT -> -6.0;     // -3 hearts
            // -1.5 hearts
            case SNAKESKINS -> -3.0;
            case DEAMONS -> 0.0;     // Baseline
            // -1 heart
            case WIZARDS -> -2.0;
        };
    }

    /**
     * Starts the periodic task to manage player status effects.
     */
    public void startEffectTask() {
        // Run for currently online players
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            // Players who already have a timer are skipped inside startPlayerTask, so calling this
            // more than once does not double the work.
            startPlayerTask(player);
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Covers everyone who joins after startup; a player already in activePlayers gets no
        // second timer.
        startPlayerTask(event.getPlayer());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Dropping the UUID lets a later join start a fresh timer. The old timer cancels itself on
        // its next run once it sees the player offline.
        activePlayers.remove(event.getPlayer().getUniqueId());
        lastMaxHealth.remove(event.getPlayer().getUniqueId());
    }

    private void startPlayerTask(Player player) {
        // Set.add returns false when the UUID is already present, which is how a duplicate timer
        // is refused.
        if (!activePlayers.add(player.getUniqueId())) return;

        // Runs on the player's own scheduler region, first after 20 ticks and then every 20 ticks
        // (about once a second at full tick rate). Each 60-tick effect below is therefore renewed
        // well before it runs out.
        plugin.getFoliaLib().getScheduler().runAtEntityTimer(player, task -> {
            // The timer cleans up after itself, so the maps hold no entry for a player who has
            // left even if the quit event was missed.
            if (!player.isOnline()) {
                activePlayers.remove(player.getUniqueId());
                lastMaxHealth.remove(player.getUniqueId());
                task.cancel();
                return;
            }

            Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
            // A player without a faction gets no updates this run. Attributes set on earlier runs
            // stay as they are, and effects simply wear off.
            if (faction == null) return;

            Race race = faction.getRace();
            Category category = faction.getCategory();

            // Apply health modifier
            var maxHealthAttr = player.getAttribute(Attribute.MAX_HEALTH);
            if (maxHealthAttr != null) {
                double raceModifier = getRaceHealthModifier(race);
                double categoryModifier = plugin.getCategoryEffectManager().getCategoryHealthModifier(category);
                // Example: ENTS with a category modifier of 2 give 20 + 8 + 2 = 30 hp, and HOBBIT
                // with a modifier of 0 give 14 hp.
                double targetHealth = 20.0 + raceModifier + categoryModifier;
                
                // Only update if changed
                Double lastHealth = lastMaxHealth.get(player.getUniqueId());
                // Go ahead when nothing has been recorded yet, when the target has moved since the
                // last write, or when something else has changed the base away from the value last
                // written. Differences under 0.01 are treated as equal.
                if (lastHealth == null || Math.abs(lastHealth - targetHealth) > 0.01 ||
                    Math.abs(maxHealthAttr.getBaseValue() - lastHealth) > 0.01) {
                    // Also skip if the current base value already matches
                    if (Math.abs(maxHealthAttr.getBaseValue() - targetHealth) > 0.01) {
                        // The attribute is written and cached only when the base really differs
                        // from the target. If it already matches, nothing is recorded, so
                        // lastHealth can stay null and this check repeats every run.
                        maxHealthAttr.setBaseValue(targetHealth);
                        lastMaxHealth.put(player.getUniqueId(), targetHealth);
                        
                        // Ensure player doesn't have more health than max
                        if (player.getHealth() > targetHealth) {
                            // Health is clamped to the new maximum. For example, a HOBBIT at 20 hp
                            // whose maximum drops to 14 is set to 14.
                            player.setHealth(targetHealth);
                        }
                    }
                }
            }

            // Apply height modifier (Size)
            try {
                var scaleAttr = player.getAttribute(Attribute.valueOf("SCALE"));
                if (scaleAttr != null) {
                    // The config key is the enum name plus a suffix, e.g. "ENTS.height-modifier".
                    // A missing key gives scale 1.0, which resets any earlier size.
                    String racePath = race.name() + ".height-modifier";
                    double targetScale = plugin.getRacesConfig().getDouble(racePath, 1.0);
                    // Same 0.01 tolerance as health, so an unchanged scale is not written again
                    // every second.
                    if (Math.abs(scaleAttr.getBaseValue() - targetScale) > 0.01) {
                        scaleAttr.setBaseValue(targetScale);
                    }
                }
            } catch (IllegalArgumentException ignored) {
                // SCALE attribute might not exist in some versions
            }

            // Apply race-specific effects. Poison and wither at amplifier 255 and the Deamons' fire
            // resistance last 60 ticks like the rest, so they end soon after the player leaves.
            switch (race) {
                case ELVES -> {
                    // Substring tests on the biome name match every biome whose name contains one
                    // of the words, so several forest, jungle and taiga variants all count.
                    if (player.getLocation().getBlock().getBiome().toString().contains("FOREST") || 
                        player.getLocation().getBlock().getBiome().toString().contains("JUNGLE") ||
                        player.getLocation().getBlock().getBiome().toString().contains("TAIGA")) {
                        XPotion.matchXPotion("SPEED")
                            .map(p -> p.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);
                    }
                }
                case SKAVEN -> {
                    // SKAVEN always get speed and poison, whatever their surroundings.
                    XPotion.matchXPotion("SPEED")
                        .map(p -> p.buildPotionEffect(60, 0))
                        .ifPresent(player::addPotionEffect);
                    XPotion.matchXPotion("POISON")
                        .map(p -> p.buildPotionEffect(60, 255))
                        .ifPresent(player::addPotionEffect);
                    
                    // Amplifier 1 means level II weakness while the player is in water.
                    if (player.isInWater()) {
                        XPotion.matchXPotion("WEAKNESS")
                            .map(p -> p.buildPotionEffect(60, 1))
                            .ifPresent(player::addPotionEffect);
                    }
                }
                case DRAGONBORN -> {
                    XPotion.matchXPotion("FIRE_RESISTANCE")
                        .map(p -> p.buildPotionEffect(60, 0))
                        .ifPresent(player::addPotionEffect);
                    XPotion.matchXPotion("STRENGTH")
                        .map(p -> p.buildPotionEffect(60, 0))
                        .ifPresent(player::addPotionEffect);
                }
                case HOBBIT -> {
                    XPotion.matchXPotion("SATURATION")
                        .map(p -> p.buildPotionEffect(60, 0))
                        .ifPresent(player::addPotionEffect);
                    XPotion.matchXPotion("LUCK")
                        .map(p -> p.buildPotionEffect(60, 0))
                        .ifPresent(player::addPotionEffect);
                }
                case SNAKESKINS -> {
                    XPotion.matchXPotion("POISON")
                        .map(p -> p.buildPotionEffect(60, 255))
                        .ifPresent(player::addPotionEffect);

                    // The player counts as in liquid when either the block at the feet or the
                    // block one above is liquid, so swimming with only the head submerged also
                    // qualifies.
                    if (player.getLocation().getBlock().isLiquid() || player.getLocation().clone().add(0, 1, 0).getBlock().isLiquid()) {
                        XPotion.matchXPotion("DOLPHINS_GRACE")
                            .map(p -> p.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);
                        XPotion.matchXPotion("REGENERATION")
                            .map(p -> p.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);
                    }

                    // The biome name is read once here and reused for the cold-biome test below.
                    String biome = player.getLocation().getBlock().getBiome().toString();
                    if (biome.contains("SNOW") || biome.contains("ICE") || biome.contains("FROZEN")) {
                        // Amplifier 1 gives SNAKESKINS level II slowness in cold biomes, where
                        // DEAMONS get level I.
                        XPotion.matchXPotion("SLOWNESS")
                            .map(p -> p.buildPotionEffect(60, 1))
                            .ifPresent(player::addPotionEffect);
                    }
                }
                case GOBLIN -> {
                    XPotion.matchXPotion("SPEED")
                        .map(p -> p.buildPotionEffect(60, 0))
                        .ifPresent(player::addPotionEffect);
                    XPotion.matchXPotion("LUCK")
                        .map(p -> p.buildPotionEffect(60, 0))
                        .ifPresent(player::addPotionEffect);

                    // Sky light ranges from 0 to 15, so only 13 to 15 counts, which in practice
                    // means being out under open sky.
                    if (player.getLocation().getBlock().getLightFromSky() > 12) {
                        XPotion.matchXPotion("WEAKNESS")
                            .map(p -> p.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);
                    }
                }
                case AVIANS -> {
                    XPotion.matchXPotion("SPEED")
                        .map(p -> p.buildPotionEffect(60, 0))
                        .ifPresent(player::addPotionEffect);
                }
                case WIZARDS -> {
                    XPotion.matchXPotion("LUCK")
                        .map(p -> p.buildPotionEffect(60, 0))
                        .ifPresent(player::addPotionEffect);
                    
                    // Slowness if wearing armor
                    var helmet = player.getInventory().getHelmet();
                    var chest = player.getInventory().getChestplate();
                    var legs = player.getInventory().getLeggings();
                    var boots = player.getInventory().getBoots();
                    
                    // Armor is detected by material name in each slot. Wearing any one matching
                    // piece is enough, and items in a slot whose name lacks the suffix are
                    // ignored.
                    boolean wearingArmor = (helmet != null && helmet.getType().toString().contains("HELMET")) ||
                                           (chest != null && chest.getType().toString().contains("CHESTPLATE")) ||
                                           (legs != null && legs.getType().toString().contains("LEGGINGS")) ||
                                           (boots != null && boots.getType().toString().contains("BOOTS"));

                    if (wearingArmor) {
                        XPotion.matchXPotion("SLOWNESS")
                            .map(p -> p.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);
                    }
                    
                    // Regen if holding enchanted item
                    var mainHand = player.getInventory().getItemInMainHand();
                    var offHand = player.getInventory().getItemInOffHand();
                    // Either hand holding an item with at least one enchantment triggers
                    // regeneration.
                    boolean holdingEnchanted = (mainHand != null && !mainHand.getEnchantments().isEmpty()) ||
                                               (offHand != null && !offHand.getEnchantments().isEmpty());
                    if (holdingEnchanted) {
                        XPotion.matchXPotion("REGENERATION")
                            .map(p -> p.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);
                    }
                }
                case ENTS -> {
                    XPotion.matchXPotion("RESISTANCE")
                        .map(p -> p.buildPotionEffect(60, 0))
                        .ifPresent(player::addPotionEffect);
                    // ENTS carry the same amplifier-255 poison as SKAVEN, SNAKESKINS and UNDEAD,
                    // renewed each run.
                    XPotion.matchXPotion("POISON")
                        .map(p -> p.buildPotionEffect(60, 255))
                        .ifPresent(player::addPotionEffect);

                    // One biome read serves both tests. A biome name can match at most one of the
                    // two groups, so regeneration and slowness do not stack from the same biome.
                    String biome = player.getLocation().getBlock().getBiome().toString();
                    if (biome.contains("FOREST") || biome.contains("JUNGLE") || biome.contains("TAIGA")) {
                        XPotion.matchXPotion("REGENERATION")
                            .map(p -> p.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);
                    }
                    // Desert-like biomes give level II slowness (amplifier 1).
                    if (biome.contains("DESERT") || biome.contains("BADLANDS") || biome.contains("MESA")) {
                        XPotion.matchXPotion("SLOWNESS")
                            .map(p -> p.buildPotionEffect(60, 1))
                            .ifPresent(player::addPotionEffect);
                    }
                }
                case DWARFS -> {
                    XPotion.matchXPotion("HASTE")
                        .map(p -> p.buildPotionEffect(60, 0))
                        .ifPresent(player::addPotionEffect);
                    XPotion.matchXPotion("FIRE_RESISTANCE")
                        .map(p -> p.buildPotionEffect(60, 0))
                        .ifPresent(player::addPotionEffect);
                }
                case ORCS -> {
                    // Hunger is given a duration far beyond the 60 ticks used elsewhere and is
                    // still re-added on every run.
                    XPotion.matchXPotion("HUNGER")
                        .map(p -> p.buildPotionEffect(1000000, 255))
                        .ifPresent(player::addPotionEffect);
                    XPotion.matchXPotion("SATURATION")
                        .map(p -> p.buildPotionEffect(60, 0))
                        .ifPresent(player::addPotionEffect);
                }
                case UNDEAD -> {
                    // Night vision lasts 300 ticks rather than 60 and is renewed every second, so
                    // its remaining time stays well above the final stretch where vanilla makes
                    // the screen flicker.
                    XPotion.matchXPotion("NIGHT_VISION")
                        .map(p -> p.buildPotionEffect(300, 0))
                        .ifPresent(player::addPotionEffect);
                    XPotion.matchXPotion("POISON")
                        .map(p -> p.buildPotionEffect(60, 255))
                        .ifPresent(player::addPotionEffect);
                    XPotion.matchXPotion("WITHER")
                        .map(p -> p.buildPotionEffect(60, 255))
                        .ifPresent(player::addPotionEffect);
                    
                    // Regeneration when sky light is low
                    if (player.getLocation().getBlock().getLightFromSky() < 8) {
                        // Sky light below 8 (0 to 7) covers caves, covered places and night-time
                        // surfaces.
                        XPotion.matchXPotion("REGENERATION")
                            .map(p -> p.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);
                    }
                }
                case DEAMONS -> {
                    XPotion.matchXPotion("FIRE_RESISTANCE")
                        .map(p -> p.buildPotionEffect(60, 0))
                        .ifPresent(player::addPotionEffect);
                    
                    // The world's Environment enum name is compared as a string, so only the
                    // NETHER environment grants strength; the overworld and the end do not.
                    if (player.getWorld().getEnvironment().toString().equals("NETHER")) {
                        XPotion.matchXPotion("STRENGTH")
                            .map(p -> p.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);
                    }

                    String biome = player.getLocation().getBlock().getBiome().toString();
                    if (biome.contains("SNOW") || biome.contains("ICE") || biome.contains("FROZEN")) {
                        XPotion.matchXPotion("SLOWNESS")
                            .map(p -> p.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);
                    }
                }
            }
        }, 20L, 20L);
    }
}
