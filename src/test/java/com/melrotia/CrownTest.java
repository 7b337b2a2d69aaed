/*
 * Follows the crown through death, pickup, the no-leader checker, inventory clicks and rejoining.
 * Each test checks who leads, who holds the crown, the potion effects it gives and the messages
 * sent. die kills a leader who carries the crown and some bread and returns the crown's item
 * entity, which the tests then pass to pickup, drop and despawn events. Many checks come a tick or
 * more later, because crown changes take effect on later ticks and the checker runs every 600
 * ticks.
 */
package com.melrotia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melrotia.model.Category;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class CrownTest extends ServerTest {

    @Test
    void deadLeaderDropsTheCrownThatOnlyTheFactionPicksUp() {
        Player alice = found("Alice", "Rivermark", Category.MONKS, Race.HUMAN);
        Player bob = member("Bob", "Rivermark");
        Player carol = found("Carol", "Stonehold", Category.MONKS, Race.HUMAN);
        Player dave = server.join("Dave");
        Faction faction = plugin.getFactionManager().getFaction("Rivermark");

        // After the death the crown lies on the ground, invulnerable and with no pickup delay, the
        // faction has no leader, and the second entry of the crown history is CROWN_STOLEN.
        Item crown = die(alice);
        assertTrue(crown.isInvulnerable());
        assertEquals(0, crown.getPickupDelay());
        assertFalse(faction.isHasLeader());
        assertEquals(Faction.CrownEventType.CROWN_STOLEN, faction.getCrownHistory().get(1).eventType());
        // The leader's potion effects leave with the crown.
        assertFalse(alice.hasPotionEffect(PotionEffectType.STRENGTH));
        assertFalse(alice.hasPotionEffect(PotionEffectType.RESISTANCE));
        // The crown cannot despawn, and Bob cannot drop it even though he is a member.
        assertTrue(call(new ItemDespawnEvent(crown, crown.getLocation())).isCancelled());
        assertTrue(call(new PlayerDropItemEvent(bob, crown)).isCancelled());

        // Carol leads another faction and Dave has none; neither of them may pick up the crown.
        for (Player stranger : new Player[] {carol, dave}) {
            assertTrue(call(new EntityPickupItemEvent(stranger, crown, 0)).isCancelled());
        }
        server.tick(2);
        assertTrue(crown.isValid());
        assertNull(faction.getCrownHolder());

        // Back with a helmet on, she takes the crown, and the helmet goes to her inventory.
        alice.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
        // She picks it up with a helmet on, so the crown goes on her head and the helmet moves to
        // slot 0.
        call(new EntityPickupItemEvent(alice, crown, 0));
        server.tick(2);
        assertFalse(crown.isValid());
        assertTrue(plugin.getCrownManager().isCrown(alice.getInventory().getHelmet()));
        assertEquals(new ItemStack(Material.IRON_HELMET), alice.getInventory().getItem(0));
        assertTrue(faction.isHasLeader());
        // Amplifier 1 is Strength II and amplifier 0 is Resistance I.
        assertEquals(1, alice.getPotionEffect(PotionEffectType.STRENGTH).getAmplifier());
        assertEquals(0, alice.getPotionEffect(PotionEffectType.RESISTANCE).getAmplifier());
        assertEquals("[MelroTia] Alice has taken back the crown.", last(bob));
        // Carol's last message is still Stonehold's founding, so the crown news stays inside
        // Rivermark.
        assertEquals("[MelroTia] The faction Stonehold has been founded.", last(carol));
    }

    @Test
    void memberWhoHoldsTheCrownLeadsAfterTheTimeout() {
        Player alice = found("Alice", "Rivermark", Category.MONKS, Race.HUMAN);
        Player bob = member("Bob", "Rivermark");
        Faction faction = plugin.getFactionManager().getFaction("Rivermark");

        call(new EntityPickupItemEvent(bob, die(alice), 0));
        server.tick();
        // A member who is not the leader carries the crown in the inventory, not on the head, and
        // every member is told.
        assertTrue(plugin.getCrownManager().isCrown(bob.getInventory().getItem(0)));
        assertNull(bob.getInventory().getHelmet());
        assertEquals("[MelroTia] Bob has picked up the crown.", last(alice));
        assertEquals("[MelroTia] Bob has picked up the crown.", last(bob));
        assertEquals(bob.getUniqueId(), faction.getCrownHolder());
        bob.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));

        // The checker runs every 600 ticks; the default crown-return-timeout of 300 s has not
        // passed.
        server.tick(600);
        assertFalse(faction.isHasLeader());
        // With a timeout of 0, the next run of the checker, 600 ticks later, makes Bob the leader.
        plugin.getConfig().set("crown-return-timeout", 0);
        server.tick(600);
        assertEquals(bob.getUniqueId(), faction.getLeader());
        assertTrue(faction.isHasLeader());
        assertEquals("[MelroTia] Bob is now the faction's leader.", last(alice));
        assertTrue(plugin.getCrownManager().isCrown(bob.getInventory().getHelmet()));
        // The crown he carried gave way to the one he wears, and his helmet took its slot.
        assertEquals(new ItemStack(Material.IRON_HELMET), bob.getInventory().getItem(0));
        assertEquals(1, bob.getPotionEffect(PotionEffectType.STRENGTH).getAmplifier());
        assertEquals(0, bob.getPotionEffect(PotionEffectType.RESISTANCE).getAmplifier());
    }

    @Test
    void leaderWhoKeepsTheInventoryOnDeathDropsTheOnlyCrown() {
        Player alice = found("Alice", "Rivermark", Category.MONKS, Race.HUMAN);
        // An empty drop list, as when the inventory is kept: the crown is still taken off her
        // head, and exactly one item entity ends up on the ground.
        call(new PlayerDeathEvent(alice, new ArrayList<>(), 0, "Alice died"));
        server.tick();
        assertNull(alice.getInventory().getHelmet());
        assertEquals(1, alice.getWorld().getEntitiesByClass(Item.class).size());
    }

    @Test
    void theCrownOfRosesIsNotTheCrownOfRose() {
        Player alice = found("Alice", "Rose", Category.MONKS, Race.HUMAN);
        Player carol = found("Carol", "Roses", Category.MONKS, Race.HUMAN);
        Player dave = member("Dave", "Roses");
        Faction roses = plugin.getFactionManager().getFaction("Roses");
        call(new EntityPickupItemEvent(dave, die(carol), 0));
        server.tick();
        assertEquals(dave.getUniqueId(), roses.getCrownHolder());

        // A second Roses crown lies on the ground while Alice disbands Rose.
        ItemStack another = plugin.getCrownManager().createCrown(roses);
        Item dropped = carol.getWorld().dropItemNaturally(carol.getLocation(), another);
        alice.chat("/faction menu");
        click(alice, 15);
        server.tick(2);
        // That crown survives, so disbanding Rose removes only Rose's own crowns, not one whose
        // faction name merely starts with Rose.
        assertTrue(dropped.isValid());
    }

    @Test
    void memberClickingTheCrownOnTheirHeadLeadsATickLater() {
        Player alice = found("Alice", "Rivermark", Category.MONKS, Race.HUMAN);
        Player bob = member("Bob", "Rivermark");
        Faction faction = plugin.getFactionManager().getFaction("Rivermark");
        // Bob wears the crown, and the click in the helmet slot (raw slot 5) picks it up.
        bob.getInventory().setHelmet(alice.getInventory().getHelmet());

        call(new InventoryClickEvent(bob.getOpenInventory(), InventoryType.SlotType.ARMOR, 5, ClickType.LEFT,
                InventoryAction.PICKUP_ALL));
        // Nothing changes during the click itself; the lead moves on the next tick, and the potion
        // effects one tick after that.
        assertEquals(alice.getUniqueId(), faction.getLeader());
        server.tick();
        assertEquals(bob.getUniqueId(), faction.getLeader());
        assertEquals("[MelroTia] Bob is now the faction's leader.", last(alice));
        server.tick();
        assertFalse(alice.hasPotionEffect(PotionEffectType.STRENGTH));
        assertTrue(bob.hasPotionEffect(PotionEffectType.STRENGTH));
        assertTrue(bob.hasPotionEffect(PotionEffectType.RESISTANCE));
    }

    @Test
    void memberPuttingTheCrownOnTheirHeadLeadsATickLater() {
        Player alice = found("Alice", "Rivermark", Category.MONKS, Race.HUMAN);
        Player bob = member("Bob", "Rivermark");
        Faction faction = plugin.getFactionManager().getFaction("Rivermark");
        bob.setItemOnCursor(alice.getInventory().getHelmet());

        // The click leaves the crown in the helmet slot, as the server does after the event.
        InventoryClickEvent click = call(new InventoryClickEvent(bob.getOpenInventory(), InventoryType.SlotType.ARMOR,
                5, ClickType.LEFT, InventoryAction.PLACE_ALL));
        // Placing the crown on the head is allowed: the click is not cancelled.
        assertFalse(click.isCancelled());
        bob.getInventory().setHelmet(bob.getItemOnCursor());
        bob.setItemOnCursor(null);
        server.tick();
        assertEquals(bob.getUniqueId(), faction.getLeader());
    }

    @Test
    void leaderWhoLogsBackInWearsTheCrownAndItsStrengthOverTheRaces() {
        // Alice's faction is Dragonborn, and after she rejoins, the crown's Strength II must win
        // over her race's strength.
        Player alice = found("Alice", "Rivermark", Category.MONKS, Race.DRAGONBORN);
        server.quit(alice);
        alice = server.join("Alice");
        // 40 ticks give the join handling time to put the crown back on and apply its effects.
        server.tick(40);
        assertTrue(plugin.getCrownManager().isCrown(alice.getInventory().getHelmet()));
        assertEquals(1, alice.getPotionEffect(PotionEffectType.STRENGTH).getAmplifier());
    }

    /** The leader dies with the crown and a stack of bread; the crown alone lies on the ground. */
    private Item die(Player leader) {
        ItemStack bread = new ItemStack(Material.BREAD, 3);
        List<ItemStack> drops = new ArrayList<>(List.of(leader.getInventory().getHelmet(), bread));
        call(new PlayerDeathEvent(leader, drops, 0, leader.getName() + " died"));
        // The event has taken the crown out of the drop list and left the bread in it.
        assertEquals(List.of(bread), drops);
        server.tick();
        // Takes the first item entity found in the world and requires it to be the crown, so the
        // test relies on the crown being found first.
        Item crown = leader.getWorld().getEntitiesByClass(Item.class).iterator().next();
        assertTrue(plugin.getCrownManager().isCrown(crown.getItemStack()));
        return crown;
    }
}
