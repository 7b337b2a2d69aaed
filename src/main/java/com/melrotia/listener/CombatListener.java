/*
 * Scales damage dealt by a player according to the attacker's faction race and category. One
 * factor is multiplied through a fixed run of checks and then written back into the event. Race
 * and category bonuses apply only to melee, while the monk, trade, sky-light, Nether, water and
 * critical checks apply to any hit. Two checks add potion effects instead of changing damage.
 */
package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Category;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;
import com.cryptomorin.xseries.XPotion;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

public class CombatListener implements Listener {
    private final MelroTia plugin;

    public CombatListener(MelroTia plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // Only a player as the direct damager counts, so arrows or other projectiles a player
        // fires are not handled here.
        if (!(event.getDamager() instanceof Player attacker)) {
            return;
        }

        Faction faction = plugin.getFactionManager().getPlayerFaction(attacker.getUniqueId());
        
        if (faction == null) {
            return;
        }

        // Each matching rule multiplies this, so effects compound: an ORCS faction in
        // RAIDING_PARTY with a sword gets 1.1 × 1.08 = 1.188, turning 10 damage into 11.88.
        double damageMultiplier = 1.0;
        Race race = faction.getRace();
        Category category = faction.getCategory();
        ItemStack weapon = attacker.getInventory().getItemInMainHand();

        // Check if it's a melee attack (no ranged weapons or empty hand)
        boolean isMelee = weapon == null || weapon.getType().toString().contains("SWORD") || 
                         weapon.getType().toString().contains("AXE") || weapon.getType().isAir();
        boolean isUnarmed = weapon == null || weapon.getType().isAir();

        // Melee means an empty hand or any material whose name contains SWORD or AXE, which takes
        // in pickaxes too; races and categories missing from the switches leave the factor as it
        // is.
        if (isMelee) {
            // Race melee bonuses/penalties
            switch (race) {
                case ORCS:
                case SKAVEN:
                    damageMultiplier *= 1.1; // +10%
                    break;
                case ELVES:
                    damageMultiplier *= 0.95; // -5%
                    break;
                case DRAGONBORN:
                    damageMultiplier *= 1.15; // +15%
                    break;
                case HOBBIT:
                    damageMultiplier *= 0.85;
                    break;
                case AVIANS:
                case WIZARDS:
                    damageMultiplier *= 0.9;
                    break;
            }

            // Category melee bonuses/penalties
            switch (category) {
                case RAIDING_PARTY:
                    damageMultiplier *= 1.08; // +8%
                    break;
                case CULT_MYSTIC_ORDER:
                    damageMultiplier *= 0.92; // -8%
                    break;
                case HUNTERS_RANGERS:
                    damageMultiplier *= 0.95;
                    break;
                case ARTISAN_CRAFTERS:
                    damageMultiplier *= 0.88;
                    break;
            }
        }

        // Unarmed bonus for Monks
        if (isUnarmed && category == Category.MONKS) {
            // MONKS has no category melee entry, so an empty-handed monk of an unlisted race ends
            // at 1.2.
            damageMultiplier *= 1.2; // +20%
        }

        // Monks handicap for weaponry
        if (weapon != null && 
            (weapon.getType().toString().contains("SWORD") ||
             weapon.getType().toString().contains("AXE") ||
             weapon.getType().toString().contains("BOW") ||
             weapon.getType().toString().contains("CROSSBOW") ||
             weapon.getType().toString().contains("TRIDENT")) &&
            category == Category.MONKS) {
            // Ranged weapons count here as well; a monk with a sword gets 0.8 before the later
            // rules.
            damageMultiplier *= 0.8; // -20%
        }

        // Trade and farming category penalties
        switch (category) {
            // Unlike the melee switch, this applies to every hit.
            case MERCHANT_CONSORTIUM:
            case FARMING_COLLECTIVE:
                damageMultiplier *= 0.85;
                break;
        }

        // MINING_GUILD penalty when exposed to daylight
        if (category == Category.MINING_GUILD && attacker.getLocation().getBlock().getLightFromSky() > 12) {
            // Sky light runs 0 to 15, so this applies at levels 13 to 15.
            damageMultiplier *= 0.88; // -12%
        }

        // GOBLIN penalty when exposed to daylight
        if (race == Race.GOBLIN && attacker.getLocation().getBlock().getLightFromSky() > 12) {
            damageMultiplier *= 0.85; // -15%
        }

        // DEAMONS Nether bonus
        if (race == Race.DEAMONS && attacker.getWorld().getEnvironment().toString().equals("NETHER")) {
            // A DEAMONS attacker in the Nether while also in water gets 1.2 × 0.88 = 1.056.
            damageMultiplier *= 1.2; // +20%
        }

        // DEAMONS water penalty
        if (race == Race.DEAMONS && attacker.isInWater()) {
            damageMultiplier *= 0.88; // -12%
        }

        // ASSASSIN_GUILD critical hit chance
        if (category == Category.ASSASSIN_GUILD && Math.random() < 0.12) { // 12% chance
            // The chance is rolled anew on every hit.
            damageMultiplier *= 1.12; // +12% critical hit
        }

        // ENTS fire penalty
        if (race == Race.ENTS && weapon != null && weapon.getEnchantments().toString().contains("FIRE_ASPECT")) {
            XPotion.matchXPotion("WEAKNESS").map(xp -> xp.buildPotionEffect(60, 0)).ifPresent(attacker::addPotionEffect);
        }

        // WIZARDS & CULT_MYSTIC_ORDER make the target glow
        if ((category == Category.CULT_MYSTIC_ORDER || race == Race.WIZARDS) && event.getEntity() instanceof LivingEntity target) {
            // Glowing lasts 100 ticks on a living target; after this the event's damage is
            // multiplied by the factor built above.
            XPotion.matchXPotion("GLOWING").map(xp -> xp.buildPotionEffect(100, 0)).ifPresent(target::addPotionEffect);
        }

        // Apply combined multiplier
        event.setDamage(event.getDamage() * damageMultiplier);
    }
}
