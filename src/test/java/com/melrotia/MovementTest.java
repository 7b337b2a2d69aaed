/*
 * Checks how race, category and surroundings set movement attributes. Most tests place a player
 * with moveTo and fire a PlayerMoveEvent through speedAfterMove, which ticks once and reads the
 * base MOVEMENT_SPEED. Others check sneak speed, water movement efficiency, boat velocity, the
 * avian elytra glide and deamons in lava. Players are set at separate x values such as 100, 200
 * and 300, so their blocks do not overlap.
 */
package com.melrotia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melrotia.model.Category;
import com.melrotia.model.Race;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Biome;
import org.bukkit.entity.Boat;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class MovementTest extends ServerTest {

    @Test
    void walkingSpeedFromRaceAndCategory() {
        Player hobbit = found("Alice", "Shire", Category.EXPLORERS_NOMADS, Race.HOBBIT);
        // The first move happens where the player spawned, before any block is placed.
        assertEquals(0.1475, speedAfterMove(hobbit), 1e-9);

        Player sailor = found("Bob", "Fleet", Category.NAVAL_FLEET, Race.HUMAN);
        // On land a NAVAL_FLEET human is slowed to 0.085. With water at its feet, the speed
        // returns to 0.1.
        assertEquals(0.085, speedAfterMove(sailor), 1e-9);
        moveTo(sailor, 100, Material.WATER);
        assertEquals(0.1, speedAfterMove(sailor), 1e-9);

        Player miner = found("Carol", "Deep", Category.MINING_GUILD, Race.HUMAN);
        assertEquals(0.1, speedAfterMove(miner), 1e-9);
        // moveTo leaves air at y 64, then the miner is lifted one block to stand over that air. In
        // that spot the MINING_GUILD speed drops from 0.1 to 0.092.
        moveTo(miner, 200, Material.AIR).teleport(miner.getLocation().add(0, 1, 0));
        assertEquals(0.092, speedAfterMove(miner), 1e-9);

        Player ent = found("Dave", "Grove", Category.NOBLE_HOUSES, Race.ENTS);
        // The biome of the ent's own block is set to desert, and an ENTS noble there is expected
        // at 0.0552.
        moveTo(ent, 300, Material.AIR).getLocation().getBlock().setBiome(Biome.DESERT);
        assertEquals(0.0552, speedAfterMove(ent), 1e-9);
    }

    @Test
    void sneakSpeed() {
        Player hobbit = found("Alice", "Shire", Category.SHADOW_SPECIAL_OPS, Race.HOBBIT);
        // Each toggle event is followed by a tick before SNEAKING_SPEED is read.
        call(new PlayerToggleSneakEvent(hobbit, true));
        server.tick();
        assertEquals(0.4425, hobbit.getAttribute(Attribute.SNEAKING_SPEED).getBaseValue(), 1e-9);
        Player human = found("Bob", "Town", Category.SHADOW_SPECIAL_OPS, Race.HUMAN);
        // Toggling sneak off leaves a SHADOW_SPECIAL_OPS human at 0.3. Toggling it on raises it to
        // 0.375, and a hobbit in the same category sneaks at 0.4425.
        call(new PlayerToggleSneakEvent(human, false));
        server.tick();
        assertEquals(0.3, human.getAttribute(Attribute.SNEAKING_SPEED).getBaseValue(), 1e-9);
        call(new PlayerToggleSneakEvent(human, true));
        server.tick();
        assertEquals(0.375, human.getAttribute(Attribute.SNEAKING_SPEED).getBaseValue(), 1e-9);
    }

    @Test
    void swimmingEfficiencyInWater() {
        Player snake = found("Alice", "Fleet", Category.NAVAL_FLEET, Race.SNAKESKINS);
        // At spawn, out of water, the efficiency is 0. In water at x 100 the snakeskin reaches
        // 0.5625.
        speedAfterMove(snake);
        assertEquals(0, snake.getAttribute(Attribute.WATER_MOVEMENT_EFFICIENCY).getBaseValue(), 1e-9);
        moveTo(snake, 100, Material.WATER);
        speedAfterMove(snake);
        assertEquals(0.5625, snake.getAttribute(Attribute.WATER_MOVEMENT_EFFICIENCY).getBaseValue(), 1e-9);
    }

    @Test
    void navalFleetBoatIsSpedUpWhileMoving() {
        Player sailor = found("Alice", "Fleet", Category.NAVAL_FLEET, Race.HUMAN);
        Boat boat = (Boat) sailor.getWorld().spawnEntity(sailor.getLocation(), EntityType.OAK_BOAT);
        boat.addPassenger(sailor);
        // A second member aboard doesn't speed the boat up twice.
        boat.addPassenger(member("Bob", "Fleet"));
        // A slow 0.05 push is left unchanged after five ticks, while a 0.5 push ends at 0.54. With
        // Bob also aboard, a single boost is still expected.
        boat.setVelocity(new Vector(0.05, 0, 0));
        server.tick(5);
        assertEquals(0.05, boat.getVelocity().getX(), 1e-9);
        boat.setVelocity(new Vector(0.5, 0, 0));
        server.tick(5);
        assertEquals(0.54, boat.getVelocity().getX(), 1e-9);
        // After the founder quits, only the member Bob is aboard, and the velocity stays at 0.54.
        server.quit(sailor);
        server.tick(5);
        assertEquals(0.54, boat.getVelocity().getX(), 1e-9);
    }

    @Test
    void fallingAvianGlidesUntilLanding() {
        Player avian = found("Alice", "Aerie", Category.NOBLE_HOUSES, Race.AVIANS);
        ItemStack chestplate = new ItemStack(Material.IRON_CHESTPLATE);
        avian.getInventory().setChestplate(chestplate);
        // A height of 100 and a fall distance of 20 make the avian count as falling. Within ten
        // ticks the iron chestplate moves to slot 0, an elytra replaces it, and the avian glides
        // with Slow Falling.
        avian.teleport(new Location(avian.getWorld(), 0.5, 100, 0.5));
        avian.setFallDistance(20);
        server.tick(10);
        assertEquals(Material.ELYTRA, avian.getInventory().getChestplate().getType());
        assertEquals(chestplate, avian.getInventory().getItem(0));
        assertTrue(avian.isGliding());
        assertTrue(avian.hasPotionEffect(PotionEffectType.SLOW_FALLING));

        // Fireworks in the off hand are taken away on the next move, and the player is told why.
        avian.getInventory().setItemInOffHand(new ItemStack(Material.FIREWORK_ROCKET, 16));
        speedAfterMove(avian);
        assertEquals(Material.AIR, avian.getInventory().getItemInOffHand().getType());
        assertEquals("Avians cannot use fireworks while gliding!", last(avian));

        // Gliding stopped in mid-air starts again two ticks later.
        avian.setGliding(false);
        call(new EntityToggleGlideEvent(avian, false));
        server.tick(2);
        assertTrue(avian.isGliding());

        // Back on stone with no fall distance, a stopped glide is not restarted. The elytra is
        // removed and the chestplate stays in slot 0 instead of being worn.
        moveTo(avian, 100, Material.AIR);
        avian.setFallDistance(0);
        avian.setGliding(false);
        call(new EntityToggleGlideEvent(avian, false));
        server.tick(5);
        assertNull(avian.getInventory().getChestplate());
        assertEquals(chestplate, avian.getInventory().getItem(0));
        assertFalse(avian.isGliding());

        // A member who leaves the Avians loses the elytra in mid-air.
        Player bob = member("Bob", "Aerie");
        // Bob falls and gets an elytra just as the founder did. After /faction leave it is removed
        // within five ticks.
        bob.teleport(new Location(bob.getWorld(), 0.5, 100, 0.5));
        bob.setFallDistance(20);
        server.tick(5);
        assertEquals(Material.ELYTRA, bob.getInventory().getChestplate().getType());
        bob.chat("/faction leave");
        server.tick(5);
        assertNull(bob.getInventory().getChestplate());

        // One who logs out in mid-air takes no elytra along.
        Player carol = member("Carol", "Aerie");
        carol.teleport(new Location(carol.getWorld(), 0.5, 100, 0.5));
        carol.setFallDistance(20);
        server.tick(5);
        assertEquals(Material.ELYTRA, carol.getInventory().getChestplate().getType());
        // After Carol quits in mid-air and joins again, her chestplate slot is empty.
        server.quit(carol);
        assertNull(server.join("Carol").getInventory().getChestplate());
    }

    @Test
    void deamonInLavaGetsRegenerationAndSpeed() {
        Player deamon = found("Alice", "Pit", Category.NOBLE_HOUSES, Race.DEAMONS);
        // Lava is placed at the deamon's feet. One move gives Regeneration II at 39 ticks, Speed
        // II and a base speed of 0.12.
        moveTo(deamon, 100, Material.AIR).getLocation().getBlock().setType(Material.LAVA);
        speedAfterMove(deamon);
        PotionEffect regeneration = deamon.getPotionEffect(PotionEffectType.REGENERATION);
        assertEquals(1, regeneration.getAmplifier());
        assertEquals(39, regeneration.getDuration());
        assertEquals(1, deamon.getPotionEffect(PotionEffectType.SPEED).getAmplifier());
        assertEquals(0.12, deamon.getAttribute(Attribute.MOVEMENT_SPEED).getBaseValue(), 1e-9);
        // LavaListener's 60-tick Speed II, given four ticks ago, outlasts the move's.
        server.tick(20);
        assertEquals(56, deamon.getPotionEffect(PotionEffectType.SPEED).getDuration());
        // Out of the lava, over air at x 200, the speed is 0.092, the same as the miner over air.
        moveTo(deamon, 200, Material.AIR);
        assertEquals(0.092, speedAfterMove(deamon), 1e-9);
    }

    /** Moves the player onto a stone block at x, standing in the given block. */
    private Player moveTo(Player player, int x, Material feet) {
        // The player is centred on block (x, 64, 0) with stone under it. Returning the player lets
        // callers chain a teleport or block change.
        player.teleport(new Location(player.getWorld(), x + 0.5, 64, 0.5));
        player.getWorld().getBlockAt(x, 63, 0).setType(Material.STONE);
        player.getLocation().getBlock().setType(feet);
        return player;
    }

    /**
     * Fires a move whose from and to are the same spot, then ticks once so any scheduled work has
     * run. Some callers ignore the result and use it only to trigger move handling.
     */
    private double speedAfterMove(Player player) {
        call(new PlayerMoveEvent(player, player.getLocation(), player.getLocation()));
        server.tick();
        return player.getAttribute(Attribute.MOVEMENT_SPEED).getBaseValue();
    }
}
