/*
 * Applies faction-category perks and penalties to players as short potion effects that a
 * per-player repeating task keeps refreshing, and gives a flat health modifier per category for
 * callers to read. A timer is started for each UUID not already in activePlayers, either by
 * startEffectTask for players already online or by the join listener. Quit events and the timer's
 * own offline check clear that entry and the regeneration timestamp. Each run looks up the
 * player's faction and skips factionless players. It then applies Shadow Special Ops regeneration
 * and switches on the category to add effects based on held items, armor, time, light, water,
 * height or biome. Sneaking assassins at night are also hidden from other viewers, each hide or
 * show scheduled on that viewer's own entity scheduler.
 */
package com.melrotia.category;

import com.melrotia.MelroTia;
import com.melrotia.model.Category;
import com.melrotia.model.Faction;
import com.cryptomorin.xseries.XPotion;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CategoryEffectManager implements Listener {
    private final MelroTia plugin;
    // Concurrent, as each player's timer and events may run on a thread of its own region.
    private final Set<UUID> activePlayers = ConcurrentHashMap.newKeySet();
    /**
     * Wall-clock millisecond time of each Shadow Special Ops player's last regeneration heal; a
     * missing entry reads as 0, so the first eligible run heals at once.
     */
    private final Map<UUID, Long> lastRegenTime = new ConcurrentHashMap<>();

    public CategoryEffectManager(MelroTia plugin) {
        this.plugin = plugin;
        // Registering here means join and quit events reach this instance as soon as it is built,
        // without a separate registration call.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Returns a health adjustment in health points for a category; this class only reports it and
     * never applies it. For example, NOBLE_HOUSES yields 4 and ARTISAN_CRAFTERS yields -4. Any
     * category not listed, such as HUNTERS_RANGERS, falls to 0. A null category throws
     * NullPointerException from the switch.
     */
    public double getCategoryHealthModifier(Category category) {
        switch (category) {
            case MERCHANT_CONSORTIUM:
            case MILITARY_ORDERS:
                return 2;
            case NOBLE_HOUSES:
                return 4;
            case MONKS:
            case ASSASSIN_GUILD:
            case SHADOW_SPECIAL_OPS:
            case EXPLORERS_NOMADS:
            case CULT_MYSTIC_ORDER:
            case FARMING_COLLECTIVE:
                return -2;
            case ARTISAN_CRAFTERS:
                return -4;
            default:
                return 0;
        }
    }

    /**
     * Covers players who were online before this call, since only later joins reach onPlayerJoin;
     * calling it again is harmless because startPlayerTask skips UUIDs that already have a timer.
     */
    public void startEffectTask() {
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            startPlayerTask(player);
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        startPlayerTask(event.getPlayer());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Dropping the UUID lets a later join start a fresh timer; the old timer stops itself on
        // its next run when it sees the player offline.
        activePlayers.remove(event.getPlayer().getUniqueId());
        lastRegenTime.remove(event.getPlayer().getUniqueId());
    }

    private void startPlayerTask(Player player) {
        // Set.add returns false when the UUID is already present, so a join racing with
        // startEffectTask schedules only one timer.
        if (!activePlayers.add(player.getUniqueId())) return;

        // Runs on the player's own entity scheduler after 20 ticks and then every 20 ticks, about
        // one second each at 20 ticks per second. Most effects last 60 ticks, three seconds, so
        // each refresh lands before the previous one ends and the effect stays continuous until
        // the task stops re-adding it.
        plugin.getFoliaLib().getScheduler().runAtEntityTimer(player, task -> {
            // Removes the shared state here as well as in onPlayerQuit, then cancels so the timer
            // does not keep running for a departed player.
            if (!player.isOnline()) {
                activePlayers.remove(player.getUniqueId());
                lastRegenTime.remove(player.getUniqueId());
                task.cancel();
                return;
            }

            Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
            // Players without a faction get no effects this run, but the timer keeps running so
            // joining a faction later takes effect within a second.
            if (faction == null) return;

            Category category = faction.getCategory();

            // Shadow Special Ops regeneration (0.88 health every 5 seconds)
            if (category == Category.SHADOW_SPECIAL_OPS) {
                long currentTime = System.currentTimeMillis();
                long lastRegen = lastRegenTime.getOrDefault(player.getUniqueId(), 0L);
                // The timestamp only changes when a heal happens, and the gap must exceed 5000 ms.
                // With one-second runs, after a heal at 0 ms the run at 5000 ms fails the strict
                // check, so the next heal comes at about 6000 ms.
                if (player.getHealth() < player.getMaxHealth() && currentTime - lastRegen > 5000) {
                    double healAmount = 1.76 / 2.0;
                    // Caps at max health, e.g. 19.5 of 20 becomes 20 rather than 20.38.
                    player.setHealth(Math.min(player.getMaxHealth(), player.getHealth() + healAmount));
                    lastRegenTime.put(player.getUniqueId(), currentTime);
                }
            }

            // Shadow Special Ops also reaches its case below, so it gets both the regeneration
            // above and its sneaking effects in the same run.
            switch (category) {
                case ASSASSIN_GUILD:
                    // Sneaking at night grants invisibility and hides gold/leather armor
                    if (player.getWorld().getTime() >= 13000 && player.getWorld().getTime() <= 23000
                            && player.isSneaking()) {
                        // Night here is world time 13000 to 23000 inclusive; all three conditions
                        // must hold on the same run.
                        XPotion.matchXPotion("INVISIBILITY")
                                .map(xp -> xp.buildPotionEffect(60, 0))
                                .ifPresent(player::addPotionEffect);
                        // Invisibility is granted even without gold or leather armor; only the
                        // hide from other players depends on that armor.
                        hideAssassinArmor(player);
                    } else {
                        // Runs on every run that misses the night-sneak condition, scheduling a
                        // show for every other viewer even if the player was never hidden.
                        showAssassinArmor(player);
                    }
                    break;
                case CULT_MYSTIC_ORDER:
                    ItemStack mainHand = player.getInventory().getItemInMainHand();
                    ItemStack offHand = player.getInventory().getItemInOffHand();

                    // Cult Mystic Order: Enchanted items
                    boolean holdingEnchanted = (mainHand != null && !mainHand.getEnchantments().isEmpty()) ||
                            (offHand != null && !offHand.getEnchantments().isEmpty());
                    if (holdingEnchanted) {
                        XPotion.matchXPotion("REGENERATION")
                                .map(xp -> xp.buildPotionEffect(60, 0))
                                .ifPresent(player::addPotionEffect);
                    }

                    // Cult Mystic Order: Potions
                    boolean holdingPotion = (mainHand != null && mainHand.getType().toString().contains("POTION")) ||
                            (offHand != null && offHand.getType().toString().contains("POTION"));
                    if (holdingPotion) {
                        XPotion.matchXPotion("SPEED")
                                .map(xp -> xp.buildPotionEffect(60, 0))
                                .ifPresent(player::addPotionEffect);
                    }

                    // Cult Mystic Order: Worn armor
                    ItemStack helmet = player.getInventory().getHelmet();
                    ItemStack chestplate = player.getInventory().getChestplate();
                    ItemStack leggings = player.getInventory().getLeggings();
                    ItemStack boots = player.getInventory().getBoots();
                    // Each slot must hold an item whose type name contains that slot's word, so
                    // e.g. an elytra in the chest slot or a carved pumpkin on the head does not
                    // trigger slowness.
                    boolean wearingArmor = (helmet != null && helmet.getType().toString().contains("HELMET")) ||
                            (chestplate != null && chestplate.getType().toString().contains("CHESTPLATE")) ||
                            (leggings != null && leggings.getType().toString().contains("LEGGINGS")) ||
                            (boots != null && boots.getType().toString().contains("BOOTS"));
                    if (wearingArmor) {
                        XPotion.matchXPotion("SLOWNESS")
                                .map(xp -> xp.buildPotionEffect(60, 0))
                                .ifPresent(player::addPotionEffect);
                    }
                    break;
                case EXPLORERS_NOMADS:
                    // Speed is applied unconditionally; dolphin's grace is added on top only while
                    // the player is in water.
                    XPotion.matchXPotion("SPEED")
                            .map(xp -> xp.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);
                    if (player.isInWater()) {
                        XPotion.matchXPotion("DOLPHINS_GRACE")
                                .map(xp -> xp.buildPotionEffect(60, 0))
                                .ifPresent(player::addPotionEffect);
                    }
                    break;
                case SHADOW_SPECIAL_OPS:
                    if (player.isSneaking()) {
                        XPotion.matchXPotion("SPEED")
                                .map(xp -> xp.buildPotionEffect(60, 0))
                                .ifPresent(player::addPotionEffect);
                        // Light level 7 or below grants invisibility as well; the light check is
                        // only reached while sneaking.
                        if (player.getLocation().getBlock().getLightLevel() < 8) {
                            XPotion.matchXPotion("INVISIBILITY")
                                    .map(xp -> xp.buildPotionEffect(60, 0))
                                    .ifPresent(player::addPotionEffect);
                        }
                    }
                    break;
                case FARMING_COLLECTIVE:
                    // Refreshed like the rest, so it ends soon after the player leaves.
                    XPotion.matchXPotion("HUNGER")
                            .map(xp -> xp.buildPotionEffect(60, 255))
                            .ifPresent(player::addPotionEffect);
                    XPotion.matchXPotion("REGENERATION")
                            .map(xp -> xp.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);
                    XPotion.matchXPotion("SATURATION")
                            .map(xp -> xp.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);
                    break;
                case MONKS:
                    ItemStack mainHandItem = player.getInventory().getItemInMainHand();
                    // Checks are substring matches on the type name, so PICKAXE contains AXE and
                    // counts as a weapon here, giving slowness rather than the unarmed bonuses.
                    boolean holdingWeapon = mainHandItem != null && (
                            mainHandItem.getType().toString().contains("SWORD") ||
                                    mainHandItem.getType().toString().contains("AXE") ||
                                    mainHandItem.getType().toString().contains("BOW") ||
                                    mainHandItem.getType().toString().contains("CROSSBOW") ||
                                    mainHandItem.getType().toString().contains("TRIDENT")
                    );

                    // An empty main hand reads as air, which matches none of the names, so an
                    // unarmed monk gets the three bonuses.
                    if (!holdingWeapon) {
                        XPotion.matchXPotion("REGENERATION")
                                .map(xp -> xp.buildPotionEffect(60, 0))
                                .ifPresent(player::addPotionEffect);
                        XPotion.matchXPotion("RESISTANCE")
                                .map(xp -> xp.buildPotionEffect(60, 0))
                                .ifPresent(player::addPotionEffect);
                        XPotion.matchXPotion("ABSORPTION")
                                .map(xp -> xp.buildPotionEffect(60, 0))
                                .ifPresent(player::addPotionEffect);
                    } else {
                        XPotion.matchXPotion("SLOWNESS")
                                .map(xp -> xp.buildPotionEffect(60, 0))
                                .ifPresent(player::addPotionEffect);
                    }
                    break;
                case ARTISAN_CRAFTERS:
                    // Haste is given to every artisan; the held item then decides between
                    // regeneration and slowness.
                    XPotion.matchXPotion("HASTE")
                            .map(xp -> xp.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);

                    ItemStack mainHandTool = player.getInventory().getItemInMainHand();
                    // As with monks, matching is by substring, so AXE covers both axes and
                    // pickaxes; an empty hand matches nothing and leads to slowness.
                    boolean holdingTool = mainHandTool != null && (
                            mainHandTool.getType().toString().contains("PICKAXE") ||
                                    mainHandTool.getType().toString().contains("AXE") ||
                                    mainHandTool.getType().toString().contains("SHOVEL") ||
                                    mainHandTool.getType().toString().contains("HOE") ||
                                    mainHandTool.getType().toString().contains("SHEARS")
                    );
                    if (holdingTool) {
                        XPotion.matchXPotion("REGENERATION")
                                .map(xp -> xp.buildPotionEffect(60, 0))
                                .ifPresent(player::addPotionEffect);
                    } else {
                        XPotion.matchXPotion("SLOWNESS")
                                .map(xp -> xp.buildPotionEffect(60, 0))
                                .ifPresent(player::addPotionEffect);
                    }
                    break;
                case MERCHANT_CONSORTIUM:
                    // Luck is given at amplifier 1, one level above the amplifier 0 used for the
                    // other effects in this class.
                    XPotion.matchXPotion("LUCK")
                            .map(xp -> xp.buildPotionEffect(60, 1))
                            .ifPresent(player::addPotionEffect);
                    XPotion.matchXPotion("WEAKNESS")
                            .map(xp -> xp.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);
                    XPotion.matchXPotion("ABSORPTION")
                            .map(xp -> xp.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);
                    XPotion.matchXPotion("HERO_OF_THE_VILLAGE")
                            .map(xp -> xp.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);
                    break;
                case MILITARY_ORDERS:
                    XPotion.matchXPotion("RESISTANCE")
                            .map(xp -> xp.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);
                    break;
                case NOBLE_HOUSES:
                    XPotion.matchXPotion("REGENERATION")
                            .map(xp -> xp.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);
                    XPotion.matchXPotion("RESISTANCE")
                            .map(xp -> xp.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);
                    XPotion.matchXPotion("ABSORPTION")
                            .map(xp -> xp.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);
                    break;
                case HUNTERS_RANGERS:
                    // Night vision uses 300 ticks, about fifteen seconds, rather than the 60 ticks
                    // used for the other effects; it is still refreshed every run.
                    XPotion.matchXPotion("NIGHT_VISION")
                            .map(xp -> xp.buildPotionEffect(300, 0))
                            .ifPresent(player::addPotionEffect);
                    String biome = player.getLocation().getBlock().getBiome().toString();
                    // Matching is by substring of the biome name, so names such as BIRCH_FOREST,
                    // BAMBOO_JUNGLE or SNOWY_TAIGA all count.
                    if (biome.contains("FOREST") || biome.contains("JUNGLE") || biome.contains("TAIGA")) {
                        XPotion.matchXPotion("SPEED")
                                .map(xp -> xp.buildPotionEffect(60, 0))
                                .ifPresent(player::addPotionEffect);
                    }
                    break;
                case NAVAL_FLEET:
                    // Water breathing and dolphin's grace are refreshed whether or not the player
                    // is in water; only conduit power requires it.
                    XPotion.matchXPotion("WATER_BREATHING")
                            .map(xp -> xp.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);
                    XPotion.matchXPotion("DOLPHINS_GRACE")
                            .map(xp -> xp.buildPotionEffect(60, 0))
                            .ifPresent(player::addPotionEffect);
                    if (player.isInWater()) {
                        XPotion.matchXPotion("CONDUIT_POWER")
                                .map(xp -> xp.buildPotionEffect(60, 0))
                                .ifPresent(player::addPotionEffect);
                    }
                    // The penalty needs the player out of water and at any sky light above 0, so
                    // being out of the water under open sky triggers it while a fully roofed spot
                    // does not.
                    if (!player.isInWater() && player.getLocation().getBlock().getLightFromSky() > 0) {
                        XPotion.matchXPotion("SLOWNESS")
                                .map(xp -> xp.buildPotionEffect(60, 0))
                                .ifPresent(player::addPotionEffect);
                        XPotion.matchXPotion("WEAKNESS")
                                .map(xp -> xp.buildPotionEffect(60, 0))
                                .ifPresent(player::addPotionEffect);
                    }
                    break;
                case MINING_GUILD:
                    // Strictly below Y 64; at exactly 64 neither this branch nor the weakness
                    // check below applies.
                    if (player.getLocation().getY() < 64) {
                        XPotion.matchXPotion("HASTE")
                                .map(xp -> xp.buildPotionEffect(60, 0))
                                .ifPresent(player::addPotionEffect);
                        XPotion.matchXPotion("NIGHT_VISION")
                                .map(xp -> xp.buildPotionEffect(300, 0))
                                .ifPresent(player::addPotionEffect);
                        XPotion.matchXPotion("FIRE_RESISTANCE")
                                .map(xp -> xp.buildPotionEffect(60, 0))
                                .ifPresent(player::addPotionEffect);
                    }
                    // Weakness needs Y above 64 and sky light 13 to 15.
                    if (player.getLocation().getY() > 64 && player.getLocation().getBlock().getLightFromSky() > 12) {
                        XPotion.matchXPotion("WEAKNESS")
                                .map(xp -> xp.buildPotionEffect(60, 0))
                                .ifPresent(player::addPotionEffect);
                    }
                    break;
            }
        }, 20L, 20L); // Run every second
    }

    /**
     * Does nothing unless at least one armor slot holds gold or leather armor; then every other
     * online player is told to hide this player.
     */
    private void hideAssassinArmor(Player player) {
        PlayerInventory inv = player.getInventory();
        ItemStack helmet = inv.getHelmet();
        ItemStack chestplate = inv.getChestplate();
        ItemStack leggings = inv.getLeggings();
        ItemStack boots = inv.getBoots();

        if ((helmet != null && isGoldOrLeatherArmor(helmet.getType())) ||
                (chestplate != null && isGoldOrLeatherArmor(chestplate.getType())) ||
                (leggings != null && isGoldOrLeatherArmor(leggings.getType())) ||
                (boots != null && isGoldOrLeatherArmor(boots.getType()))) {
            for (Player viewer : plugin.getServer().getOnlinePlayers()) {
                if (!viewer.equals(player)) {
                    // Each viewer's hide must run on that viewer's scheduler. The player stays
                    // hidden until a run finds the condition gone and showAssassinArmor shows them.
                    plugin.getFoliaLib().getScheduler().runAtEntity(viewer,
                            t -> viewer.hideEntity(plugin, player));
                }
            }
        }
    }

    /**
     * Schedules a show on each other viewer's own scheduler, mirroring the hide; it makes a player
     * hidden by hideAssassinArmor visible again.
     */
    private void showAssassinArmor(Player player) {
        for (Player viewer : plugin.getServer().getOnlinePlayers()) {
            if (!viewer.equals(player)) {
                plugin.getFoliaLib().getScheduler().runAtEntity(viewer,
                        t -> viewer.showEntity(plugin, player));
            }
        }
    }

    /**
     * Decides by material name prefix only, e.g. GOLDEN_HELMET and LEATHER_BOOTS match while
     * IRON_HELMET does not; here it is only applied to items taken from armor slots.
     */
    private boolean isGoldOrLeatherArmor(Material material) {
        String name = material.toString();
        return name.startsWith("GOLDEN_") || name.startsWith("LEATHER_");
    }
}
