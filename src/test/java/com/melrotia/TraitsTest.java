/*
 * Checks how a faction's race and category change its members' attributes, potion effects and
 * visibility, on a server that moves only when the test calls tick. Each test makes players with
 * the found and member helpers of ServerTest. It then changes one condition, such as faction
 * membership, biome, sky light, world, sneaking, time, height, health, water, armour or the held
 * item. After waiting at least 20 ticks, it asserts on attributes, effects, canSee or the
 * scheduler's pending tasks. The tests rely on the shared scheduler and world of ServerTest, so
 * counts of pending tasks include every player the test has made.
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
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Biome;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class TraitsTest extends ServerTest {

    @Test
    void healthAndScaleFollowTheFactionAndLeaveTheFactionlessAlone() {
        found("Alice", "Rivermark", Category.NOBLE_HOUSES, Race.ENTS);
        Player bob = server.join("Bob");
        server.tick(20);
        // Bob is in no faction yet, so his health and scale must still be the vanilla base values
        // 20 and 1.
        assertEquals(20, bob.getAttribute(Attribute.MAX_HEALTH).getBaseValue(), 1e-9);
        assertEquals(1, bob.getAttribute(Attribute.SCALE).getBaseValue(), 1e-9);
        bob.chat("/faction join Rivermark");
        server.tick(20);
        // Joining the Ents faction raises base maximum health from 20 to 32.
        assertEquals(32, bob.getAttribute(Attribute.MAX_HEALTH).getBaseValue(), 1e-9);
        bob.chat("/faction leave");
        server.tick(20);
        // Leaving keeps 32, and the rejoin below must not add the bonus a second time on top of
        // it.
        assertEquals(32, bob.getAttribute(Attribute.MAX_HEALTH).getBaseValue(), 1e-9);
        bob.chat("/faction join Rivermark");
        server.tick(20);
        assertEquals(32, bob.getAttribute(Attribute.MAX_HEALTH).getBaseValue(), 1e-9);
    }

    @Test
    void timersStopOnceTheirPlayerHasQuit() {
        found("Alice", "Rivermark", Category.NOBLE_HOUSES, Race.DRAGONBORN);
        server.tick(80);
        // The pending tasks with only the founder online are the baseline that later counts are
        // compared with.
        int idle = server.getScheduler().getPendingTasks().size();
        Player bob = member("Bob", "Rivermark");
        server.tick(80);
        int busy = server.getScheduler().getPendingTasks().size();
        // A member online must add at least one scheduled task.
        assertTrue(busy > idle);
        server.quit(bob);
        // Rejoining makes a new Player object for the same id. A count equal to busy shows the old
        // object's tasks were not kept alongside the new ones.
        bob = server.join("Bob");
        server.tick(80);
        assertEquals(busy, server.getScheduler().getPendingTasks().size());
        server.quit(bob);
        // The quit object's health is set back to 20, so a task still running for it would show up
        // as a raised value.
        bob.getAttribute(Attribute.MAX_HEALTH).setBaseValue(20);
        server.tick(80);
        assertEquals(idle, server.getScheduler().getPendingTasks().size());
        assertEquals(20, bob.getAttribute(Attribute.MAX_HEALTH).getBaseValue(), 1e-9);
    }

    @Test
    void raceEffectsFollowBiomeLightAndWorld() {
        Player elf = found("Elf", "Glade", Category.RAIDING_PARTY, Race.ELVES);
        Player undead = found("Undead", "Crypt", Category.RAIDING_PARTY, Race.UNDEAD);
        found("Deamon", "Pit", Category.RAIDING_PARTY, Race.DEAMONS);
        Player imp = member("Imp", "Pit");
        World world = elf.getWorld();
        undead.teleport(new Location(world, 9, 64, 9));
        server.tick(20);
        assertFalse(elf.hasPotionEffect(PotionEffectType.SPEED));
        assertFalse(undead.hasPotionEffect(PotionEffectType.REGENERATION));
        assertFalse(imp.hasPotionEffect(PotionEffectType.STRENGTH));

        // Each player now meets its race's condition: the elf stands in a forest, the undead has
        // sky light 7, and the Deamons member is in a Nether world.
        elf.getLocation().getBlock().setBiome(Biome.FOREST);
        undead.getLocation().getBlock().setLightFromSky(7);
        imp.teleport(new Location(new World(World.Environment.NETHER), 0, 64, 0));
        server.tick(20);
        assertTrue(elf.hasPotionEffect(PotionEffectType.SPEED));
        assertTrue(undead.hasPotionEffect(PotionEffectType.REGENERATION));
        // Amplifier 0 is Strength I.
        assertEquals(0, imp.getPotionEffect(PotionEffectType.STRENGTH).getAmplifier());

        // Back in the plains, the last 60-tick Speed runs out.
        elf.getLocation().getBlock().setBiome(Biome.PLAINS);
        server.tick(60);
        assertFalse(elf.hasPotionEffect(PotionEffectType.SPEED));
    }

    @Test
    void categoryEffectsFollowSneakingTimeHeightAndHealth() {
        Player assassin = found("Assassin", "Daggers", Category.ASSASSIN_GUILD, Race.HUMAN);
        Player miner = found("Miner", "Deep", Category.MINING_GUILD, Race.HUMAN);
        Player shadow = found("Shadow", "Veil", Category.SHADOW_SPECIAL_OPS, Race.HUMAN);
        Player digger = member("Digger", "Deep");
        World world = miner.getWorld();
        assassin.setSneaking(true);
        miner.teleport(new Location(world, 5, 70, 5));
        digger.teleport(new Location(world, 5, 64, 5));
        server.tick(20);
        // Sneaking alone gives no invisibility before the time is moved to 18000.
        assertFalse(assassin.hasPotionEffect(PotionEffectType.INVISIBILITY));
        // At height 70 the miner gets weakness and no haste, while at 64 the digger gets neither.
        // Later, at 30, the digger gets haste, so haste needs a height below 64.
        assertTrue(miner.hasPotionEffect(PotionEffectType.WEAKNESS));
        assertFalse(miner.hasPotionEffect(PotionEffectType.HASTE));
        assertFalse(digger.hasPotionEffect(PotionEffectType.WEAKNESS));
        assertFalse(digger.hasPotionEffect(PotionEffectType.HASTE));
        // The shadow category keeps a member who started at 20 health at 18 instead.
        assertEquals(18, shadow.getHealth(), 1e-9);

        world.setTime(18000);
        digger.teleport(new Location(world, 5, 30, 5));
        shadow.setHealth(10);
        server.tick(20);
        assertTrue(assassin.hasPotionEffect(PotionEffectType.INVISIBILITY));
        // Their crown is gold: the others don't see them until they stop sneaking.
        assertFalse(miner.canSee(assassin));
        assertTrue(digger.hasPotionEffect(PotionEffectType.HASTE));
        // From 10 health, 20 ticks later the shadow has 10.88, so 0.88 is healed in that span.
        assertEquals(10.88, shadow.getHealth(), 1e-9);
        assassin.setSneaking(false);
        server.tick(20);
        // The assassin is visible again within 20 ticks of no longer sneaking.
        assertTrue(miner.canSee(assassin));
    }

    @Test
    void lastingEffectsEndSoonAfterLeavingTheFaction() {
        found("Farmer", "Farm", Category.FARMING_COLLECTIVE, Race.UNDEAD);
        Player hand = member("Hand", "Farm");
        server.tick(20);
        // Members of this faction carry hunger and wither at amplifier 255.
        assertEquals(255, hand.getPotionEffect(PotionEffectType.HUNGER).getAmplifier());
        assertEquals(255, hand.getPotionEffect(PotionEffectType.WITHER).getAmplifier());
        hand.chat("/faction leave");
        // Sixty ticks after leaving, hunger, poison and wither must all be gone.
        server.tick(60);
        assertFalse(hand.hasPotionEffect(PotionEffectType.HUNGER));
        assertFalse(hand.hasPotionEffect(PotionEffectType.POISON));
        assertFalse(hand.hasPotionEffect(PotionEffectType.WITHER));
    }

    @Test
    void effectsFollowWaterArmourItemsInHandAndDarkness() {
        Player skaven = found("Skaven", "Warren", Category.RAIDING_PARTY, Race.SKAVEN);
        Player rat = member("Rat", "Warren");
        found("Wizard", "Tower", Category.RAIDING_PARTY, Race.WIZARDS);
        Player mage = member("Mage", "Tower");
        Player adept = member("Adept", "Tower");
        found("Monk", "Abbey", Category.MONKS, Race.HUMAN);
        Player novice = member("Novice", "Abbey");
        Player shadow = found("Shadow", "Veil", Category.SHADOW_SPECIAL_OPS, Race.HUMAN);
        Player shade = member("Shade", "Veil");
        World world = skaven.getWorld();
        // Only the Skaven founder stands in water; the rat stays dry as the control.
        world.getBlockAt(9, 64, 9).setType(Material.WATER);
        skaven.teleport(new Location(world, 9, 64, 9));
        // The shadow sneaks at light 7 and gets invisibility, while the shade, sneaking elsewhere,
        // gets speed and no invisibility.
        world.getBlockAt(20, 64, 20).setLightLevel(7);
        shadow.teleport(new Location(world, 20, 64, 20));
        shadow.setSneaking(true);
        shade.setSneaking(true);
        mage.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        ItemMeta meta = sword.getItemMeta();
        // The same enchanted sword gives the Wizards adept regeneration and gives the Monks novice
        // slowness.
        meta.addEnchant(Enchantment.SHARPNESS, 1, true);
        sword.setItemMeta(meta);
        adept.getInventory().setItemInMainHand(sword);
        novice.getInventory().setItemInMainHand(sword);
        server.tick(20);
        // Water gives the Skaven weakness II, which is amplifier 1.
        assertEquals(1, skaven.getPotionEffect(PotionEffectType.WEAKNESS).getAmplifier());
        assertFalse(rat.hasPotionEffect(PotionEffectType.WEAKNESS));
        // An iron helmet on a wizard gives slowness and withholds regeneration.
        assertTrue(mage.hasPotionEffect(PotionEffectType.SLOWNESS));
        assertFalse(mage.hasPotionEffect(PotionEffectType.REGENERATION));
        assertTrue(adept.hasPotionEffect(PotionEffectType.REGENERATION));
        assertFalse(adept.hasPotionEffect(PotionEffectType.SLOWNESS));
        assertTrue(novice.hasPotionEffect(PotionEffectType.SLOWNESS));
        assertFalse(novice.hasPotionEffect(PotionEffectType.REGENERATION));
        assertTrue(shadow.hasPotionEffect(PotionEffectType.INVISIBILITY));
        assertTrue(shade.hasPotionEffect(PotionEffectType.SPEED));
        assertFalse(shade.hasPotionEffect(PotionEffectType.INVISIBILITY));
    }
}
