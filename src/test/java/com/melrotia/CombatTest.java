/*
 * Checks the combat listeners by firing Bukkit events on the test server and reading the values
 * the listeners leave behind. Each test puts players into factions of a given category and race,
 * then compares damage, velocity, attributes or health with expected numbers to within 1e-9. hit
 * always starts from 10 damage, so each expected value shows the listeners' combined effect on 10;
 * shoot gives the arrow a known speed of 3 along z before the bow event.
 */
package com.melrotia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melrotia.model.Category;
import com.melrotia.model.Race;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class CombatTest extends ServerTest {

    @Test
    void damageDealtCompounds() {
        found("Alice", "Wyrms", Category.RAIDING_PARTY, Race.DRAGONBORN);
        Player bob = member("Bob", "Wyrms");
        LivingEntity zombie = spawn(bob, EntityType.ZOMBIE);
        bob.getInventory().setItemInMainHand(new ItemStack(Material.IRON_SWORD));
        // A real damage call rather than a bare event, so the expected loss of 12.42 is read from
        // the zombie's health, which starts at 20.
        zombie.damage(10, bob);
        assertEquals(20 - 12.42, zombie.getHealth(), 1e-9);
        // A bow in hand is no melee weapon.
        bob.getInventory().setItemInMainHand(new ItemStack(Material.BOW));
        assertEquals(10, hit(bob, zombie), 1e-9);
    }

    @Test
    void damageDealtByCategoryRaceAndPlace() {
        Player monk = found("Alice", "Abbey", Category.MONKS, Race.HUMAN);
        LivingEntity zombie = spawn(monk, EntityType.ZOMBIE);
        // From the same base of 10, a monk deals 12 bare-handed and 8 with an iron sword, so the
        // monk's modifier depends on what is held.
        assertEquals(12, hit(monk, zombie), 1e-9);
        monk.getInventory().setItemInMainHand(new ItemStack(Material.IRON_SWORD));
        assertEquals(8, hit(monk, zombie), 1e-9);

        Player goblin = found("Bob", "Caves", Category.NOBLE_HOUSES, Race.GOBLIN);
        assertEquals(8.5, hit(goblin, zombie), 1e-9);
        // Setting the block's sky light to 12 changes the goblin's hit from 8.5 to 10, so the
        // goblin's damage depends on the light at its feet.
        goblin.getLocation().getBlock().setLightFromSky(12);
        assertEquals(10, hit(goblin, zombie), 1e-9);

        Player deamon = found("Carol", "Pit", Category.NOBLE_HOUSES, Race.DEAMONS);
        // In a Nether world the Deamon deals 12, and 10.56 once its block is water.
        deamon.teleport(new Location(new World(World.Environment.NETHER), 0.5, 64, 0.5));
        assertEquals(12, hit(deamon, zombie), 1e-9);
        deamon.getLocation().getBlock().setType(Material.WATER);
        assertEquals(10.56, hit(deamon, zombie), 1e-9);

        Player wizard = found("Dave", "Tower", Category.NOBLE_HOUSES, Race.WIZARDS);
        assertEquals(9, hit(wizard, zombie), 1e-9);
        // The wizard's hit also makes the target glow for 100 ticks.
        assertEquals(100, zombie.getPotionEffect(PotionEffectType.GLOWING).getDuration());

        // Of 400 Assassin hits, some are critical (1.12 times) and some are not.
        Player assassin = found("Erin", "Knives", Category.ASSASSIN_GUILD, Race.HUMAN);
        // The set must equal both values exactly, so the test passes only when the 400 random hits
        // include at least one critical hit and one plain hit.
        assertEquals(Set.of(10.0, 10 * 1.12),
                IntStream.range(0, 400).mapToObj(i -> hit(assassin, zombie)).collect(Collectors.toSet()));
    }

    @Test
    void damageTakenScalesWithArmourCategoryAndRace() {
        found("Alice", "Guard", Category.MILITARY_ORDERS, Race.HUMAN);
        Player bob = member("Bob", "Guard");
        bob.getAttribute(Attribute.ARMOR).setBaseValue(20);
        // Damage with no source: with 20 armour and the category, 8.2 of the 10 is lost.
        bob.damage(10);
        assertEquals(20 - 8.2, bob.getHealth(), 1e-9);

        // An Ent in the explorers category loses 9.18 of the same 10.
        Player ent = found("Carol", "Grove", Category.EXPLORERS_NOMADS, Race.ENTS);
        ent.damage(10);
        assertEquals(20 - 9.18, ent.getHealth(), 1e-9);
    }

    @Test
    void militaryKnockbackIsScaledATickLater() {
        found("Alice", "Guard", Category.MILITARY_ORDERS, Race.HUMAN);
        Player bob = member("Bob", "Guard");
        hit(spawn(bob, EntityType.ZOMBIE), bob);
        // The velocity is set after the hit, as knockback would be; the listener scales it a tick
        // later, so X is still 0.5 until then.
        bob.setVelocity(new Vector(0.5, 0.25, 0));
        assertEquals(0.5, bob.getVelocity().getX(), 1e-9);
        server.tick();
        // Both components shrink by the same factor: 0.5 to 0.46 and 0.25 to 0.23 are each
        // multiplied by 0.92.
        assertEquals(0.46, bob.getVelocity().getX(), 1e-9);
        assertEquals(0.23, bob.getVelocity().getY(), 1e-9);
    }

    @Test
    void elvenAndHuntersArrows() {
        Player elf = found("Alice", "Woods", Category.HUNTERS_RANGERS, Race.ELVES);
        Arrow arrow = shoot(elf);
        // From the set speed of 3, the Hunter elf's arrow leaves at 3.54 with 2.64 damage. The
        // Noble House elf's arrow keeps 3 and deals 2.2, so the speed change and the step from 2.2
        // to 2.64 (times 1.2) come with the Hunters category.
        assertEquals(2.64, arrow.getDamage(), 1e-9);
        assertEquals(3.54, arrow.getVelocity().getZ(), 1e-9);
        arrow = shoot(found("Bob", "Glade", Category.NOBLE_HOUSES, Race.ELVES));
        assertEquals(2.2, arrow.getDamage(), 1e-9);
        assertEquals(3, arrow.getVelocity().getZ(), 1e-9);
    }

    @Test
    void militaryAttackSpeedAfterAHotbarSwitch() {
        found("Alice", "Guard", Category.MILITARY_ORDERS, Race.HUMAN);
        Player bob = member("Bob", "Guard");
        // The value is 4 before any switch; the lower military value appears only once a hotbar
        // switch is handled.
        assertEquals(4, bob.getAttribute(Attribute.ATTACK_SPEED).getBaseValue(), 1e-9);
        call(new PlayerItemHeldEvent(bob, 0, 1));
        assertEquals(3.68, bob.getAttribute(Attribute.ATTACK_SPEED).getBaseValue(), 1e-9);
        Player carol = found("Carol", "Abbey", Category.MONKS, Race.HUMAN);
        call(new PlayerItemHeldEvent(carol, 0, 1));
        assertEquals(4, carol.getAttribute(Attribute.ATTACK_SPEED).getBaseValue(), 1e-9);
        // Leaving the category gives the default speed back at the next switch.
        bob.chat("/faction leave");
        call(new PlayerItemHeldEvent(bob, 1, 2));
        assertEquals(4, bob.getAttribute(Attribute.ATTACK_SPEED).getBaseValue(), 1e-9);
    }

    @Test
    void dwarfChargesOnAGoat() {
        Player dwarf = found("Alice", "Halls", Category.NOBLE_HOUSES, Race.DWARFS);
        Entity goat = spawn(dwarf, EntityType.GOAT);
        goat.addPassenger(dwarf);
        LivingEntity zombie = (LivingEntity) dwarf.getWorld().spawnEntity(dwarf.getLocation().add(1, 0, 0), EntityType.ZOMBIE);
        interact(dwarf, Action.LEFT_CLICK_AIR);
        // A left click starts no charge, so the goat stays still.
        assertEquals(0, goat.getVelocity().length(), 1e-9);
        interact(dwarf, Action.RIGHT_CLICK_AIR);
        assertEquals("Charging!", last(dwarf));
        // A right click while riding the goat gives the goat a speed of 2.5 and sends 'Charging!';
        // a second right click runs into the cooldown.
        assertEquals(2.5, goat.getVelocity().length(), 1e-9);
        interact(dwarf, Action.RIGHT_CLICK_AIR);
        // Whole seconds left, from the wall clock: 10 when both clicks fall in one millisecond.
        assertTrue(last(dwarf).matches("Charge cooldown: (9|10) seconds"), last(dwarf));
        server.tick();
        // A tick later the zombie one block along X has lost 8 of its 20 health and is thrown 1.5
        // along X and 0.5 upward.
        assertEquals(12, zombie.getHealth(), 1e-9);
        assertEquals(1.5, zombie.getVelocity().getX(), 1e-9);
        assertEquals(0.5, zombie.getVelocity().getY(), 1e-9);

        // An Orc gets no charge from a goat.
        Player orc = found("Bob", "Tusks", Category.NOBLE_HOUSES, Race.ORCS);
        spawn(orc, EntityType.GOAT).addPassenger(orc);
        interact(orc, Action.RIGHT_CLICK_AIR);
        assertEquals(0, orc.getVehicle().getVelocity().length(), 1e-9);
    }

    private LivingEntity spawn(Player near, EntityType type) {
        return (LivingEntity) near.getWorld().spawnEntity(near.getLocation(), type);
    }

    private double hit(Entity damager, Entity target) {
        // Fires an attack event of 10 damage and returns the damage the listeners left on it.
        return call(new EntityDamageByEntityEvent(damager, target, DamageCause.ENTITY_ATTACK, 10)).getDamage();
    }

    private Arrow shoot(Player shooter) {
        Arrow arrow = (Arrow) shooter.getWorld().spawnEntity(shooter.getLocation(), EntityType.ARROW);
        // A known speed of 3 along z, so any scaling shows directly in getZ.
        arrow.setVelocity(new Vector(0, 0, 3));
        call(new EntityShootBowEvent(shooter, new ItemStack(Material.BOW), new ItemStack(Material.ARROW), arrow,
                EquipmentSlot.HAND, 1, true));
        return arrow;
    }

    private void interact(Player player, Action action) {
        // A bare interaction with no item, block or face, as for a click into the air.
        call(new PlayerInteractEvent(player, action, null, null, null));
    }
}
