/*
 * Tests race and category rules on food, potion effects, drinks and weather harm. Each test founds
 * factions through found, fires Bukkit events directly with call, and advances the clock with
 * server.tick so scheduled work runs. Results are read back from food level, saturation, health,
 * fire ticks and active effects. Where addPotionEffect is refused, the tests later find the same
 * effect at amplifier 255, and removePotionEffect does not clear it.
 */
package com.melrotia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melrotia.model.Category;
import com.melrotia.model.Race;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class HungerTest extends ServerTest {

    @Test
    void foodOfOrcsUndeadHobbitsDragonbornAndNobles() {
        Player orc = found("Orc", "Horde", Category.RAIDING_PARTY, Race.ORCS);
        Player undead = found("Undead", "Crypt", Category.RAIDING_PARTY, Race.UNDEAD);
        Player hobbit = found("Hobbit", "Shire", Category.RAIDING_PARTY, Race.HOBBIT);
        Player dragon = found("Dragon", "Roost", Category.RAIDING_PARTY, Race.DRAGONBORN);
        Player wyrm = member("Wyrm", "Roost");
        Player noble = found("Noble", "Court", Category.NOBLE_HOUSES, Race.HUMAN);
        Player farmer = found("Farmer", "Farm", Category.FARMING_COLLECTIVE, Race.HUMAN);
        // Orcs lose no food: the drop from 20 to 15 is cancelled, so the level stays at 20.
        assertTrue(call(new FoodLevelChangeEvent(orc, 15)).isCancelled());
        assertEquals(20, orc.getFoodLevel());
        assertFalse(orc.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 100, 0)));
        // For the undead a five-point drop becomes six, so the event's new level of 15 ends at 14.
        assertEquals(14, call(new FoodLevelChangeEvent(undead, 15)).getFoodLevel());
        // A single point lost costs the Undead one more, one time in five.
        int extra = 0;
        for (int i = 0; i < 1000; i++) {
            // Each event is a one-point drop from 20 to 19, so 19 minus the resulting level counts
            // only the added loss. At one in five, 1000 trials expect about 200, and the 100 to
            // 300 window keeps chance from failing the test.
            extra += 19 - call(new FoodLevelChangeEvent(undead, 19)).getFoodLevel();
        }
        assertTrue(extra > 100 && extra < 300, "extra: " + extra);
        // Food and saturation are set low so that eating rotten flesh visibly refills both to 20.
        orc.setFoodLevel(5);
        orc.setSaturation(0);
        call(new PlayerItemConsumeEvent(orc, new ItemStack(Material.ROTTEN_FLESH), EquipmentSlot.HAND));
        call(new PlayerItemConsumeEvent(hobbit, new ItemStack(Material.BREAD), EquipmentSlot.HAND));
        call(new PlayerItemConsumeEvent(farmer, new ItemStack(Material.BREAD), EquipmentSlot.HAND));
        // The tick lets any work scheduled by the consume handlers finish before the values are
        // read.
        server.tick();
        assertEquals(20, orc.getFoodLevel());
        assertEquals(20, orc.getSaturation(), 1e-6);
        // Bread saturation is expected at a base of 5, times 1.35 for hobbits and 1.4 for
        // FARMING_COLLECTIVE members.
        assertEquals(5 * 1.35, hobbit.getSaturation(), 1e-6);
        assertEquals(5 * 1.4, farmer.getSaturation(), 1e-6);

        // Food is set one below full so a drop can be seen. Over 80 * 200 = 16000 ticks, the
        // dragonborn founder and the NOBLE_HOUSES founder must both lose food. The member Wyrm,
        // left at 20, stays at 20.
        dragon.setFoodLevel(19);
        noble.setFoodLevel(19);
        server.tick(80 * 200);
        assertTrue(dragon.getFoodLevel() < 19);
        assertTrue(noble.getFoodLevel() < 19);
        assertEquals(20, wyrm.getFoodLevel());
    }

    @Test
    void poisonWitherHungerFireAndFallImmunities() {
        // Each of these four races gets the same checks. The poison effect is refused, poison
        // damage is cancelled, and one second later an amplifier-255 poison is present.
        for (Race race : new Race[] {Race.UNDEAD, Race.SKAVEN, Race.SNAKESKINS, Race.ENTS}) {
            Player player = found(race.name(), race.name(), Category.RAIDING_PARTY, race);
            assertFalse(player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 1)), race.name());
            assertTrue(call(new EntityDamageEvent(player, DamageCause.POISON, 1)).isCancelled(), race.name());
            server.tick(20);
            assertEquals(255, player.getPotionEffect(PotionEffectType.POISON).getAmplifier(), race.name());
            // Removal has no lasting effect, because poison is still found on the next line.
            player.removePotionEffect(PotionEffectType.POISON);
            assertTrue(player.hasPotionEffect(PotionEffectType.POISON), race.name());
        }
        // found names both the player and the faction after the race, so the undead founder from
        // the loop is looked up by "UNDEAD".
        Player undead = server.getPlayer("UNDEAD");
        // Wither is refused even at amplifier 254, and wither damage is cancelled.
        assertFalse(undead.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 100, 254)));
        assertTrue(call(new EntityDamageEvent(undead, DamageCause.WITHER, 1)).isCancelled());
        Player deamon = found("Deamon", "Pit", Category.RAIDING_PARTY, Race.DEAMONS);
        Player farmer = found("Farmer", "Farm", Category.FARMING_COLLECTIVE, Race.HUMAN);
        // FARMING_COLLECTIVE is a category, not a race, yet it also refuses Hunger and shows it at
        // 255 one second later.
        assertFalse(farmer.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 100, 0)));
        server.tick(20);
        assertEquals(255, farmer.getPotionEffect(PotionEffectType.HUNGER).getAmplifier());
        // For DEAMONS the effect that is refused yet stays after removal is fire resistance.
        assertFalse(deamon.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 100, 1)));
        deamon.removePotionEffect(PotionEffectType.FIRE_RESISTANCE);
        assertTrue(deamon.hasPotionEffect(PotionEffectType.FIRE_RESISTANCE));
        // A RAIDING_PARTY human serves as the control: poison is accepted and fall damage goes
        // through.
        Player human = found("Human", "Town", Category.RAIDING_PARTY, Race.HUMAN);
        assertTrue(human.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 1)));
        assertFalse(call(new EntityDamageEvent(human, DamageCause.FALL, 5)).isCancelled());
        Player avian = found("Avian", "Eyrie", Category.RAIDING_PARTY, Race.AVIANS);
        Player shadow = found("Shadow", "Veil", Category.SHADOW_SPECIAL_OPS, Race.HUMAN);
        // Fall damage is cancelled for AVIANS by race and for SHADOW_SPECIAL_OPS by category, even
        // for a human.
        assertTrue(call(new EntityDamageEvent(avian, DamageCause.FALL, 5)).isCancelled());
        assertTrue(call(new EntityDamageEvent(shadow, DamageCause.FALL, 5)).isCancelled());
    }

    @Test
    void drinksOfCultAndWizardsLastAQuarterLonger() {
        Player cultist = found("Cultist", "Coven", Category.CULT_MYSTIC_ORDER, Race.HUMAN);
        Player wizard = found("Wizard", "Tower", Category.RAIDING_PARTY, Race.WIZARDS);
        for (Player player : new Player[] {cultist, wizard}) {
            // A null old effect with Action.ADDED and Cause.POTION_DRINK stands for drinking a
            // fresh 200-tick Speed. A quarter more makes 250, for the cultist by category and the
            // wizard by race.
            call(new EntityPotionEffectEvent(player, null, new PotionEffect(PotionEffectType.SPEED, 200, 0),
                    EntityPotionEffectEvent.Cause.POTION_DRINK, EntityPotionEffectEvent.Action.ADDED, false));
        }
        // 250 ticks, less the 20 that have passed.
        server.tick(20);
        assertEquals(230, cultist.getPotionEffect(PotionEffectType.SPEED).getDuration());
        assertEquals(230, wizard.getPotionEffect(PotionEffectType.SPEED).getDuration());
        // The race's own 60-tick Luck, given three ticks ago, is not lengthened.
        assertEquals(57, wizard.getPotionEffect(PotionEffectType.LUCK).getDuration());
    }

    @Test
    void sunStormAndSnowHurtUndeadDeamonsAndSnakeskins() {
        // Each founder is paired with a member of the same faction. The members are kept out of
        // the harm their founders meet, so only founders are expected to be hurt.
        Player undead = found("Undead", "Crypt", Category.RAIDING_PARTY, Race.UNDEAD);
        Player ghoul = member("Ghoul", "Crypt");
        Player deamon = found("Deamon", "Pit", Category.RAIDING_PARTY, Race.DEAMONS);
        Player imp = member("Imp", "Pit");
        Player snake = found("Snake", "Nest", Category.RAIDING_PARTY, Race.SNAKESKINS);
        Player adder = member("Adder", "Nest");
        World world = undead.getWorld();
        // Sky light 0 at (9, 64, 9) puts that spot out of the sky. The ghoul and the imp stand
        // there and end with no fire and full health.
        world.getBlockAt(9, 64, 9).setLightFromSky(0);
        ghoul.teleport(new Location(world, 9, 64, 9));
        imp.teleport(new Location(world, 9, 64, 9));
        // Only the snakeskin founder stands on the snowy block. The member Adder stays elsewhere
        // and keeps 17 health.
        world.getBlockAt(20, 64, 20).setBiome(Biome.SNOWY_PLAINS);
        snake.teleport(new Location(world, 20, 64, 20));
        world.setStorm(true);
        // After two seconds with the storm on, the undead founder burns for 100 ticks and the
        // deamon founder loses half a heart.
        server.tick(40);
        assertEquals(100, undead.getFireTicks());
        assertEquals(0, ghoul.getFireTicks());
        assertEquals(19.5, deamon.getHealth(), 1e-9);
        assertEquals(20, imp.getHealth(), 1e-9);
        assertTrue(snake.getHealth() < 17);
        assertEquals(17, adder.getHealth(), 1e-9);

        // Time 18000 is midnight in Minecraft's 24000-tick day, and the storm is cleared. With its
        // fire reset, the undead stays unlit and the deamon's health does not drop further.
        world.setTime(18000);
        world.setStorm(false);
        undead.setFireTicks(0);
        server.tick(40);
        assertEquals(0, undead.getFireTicks());
        assertEquals(19.5, deamon.getHealth(), 1e-9);
    }
}
