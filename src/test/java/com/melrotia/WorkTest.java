/*
 * Checks the work bonuses of categories and races by firing Bukkit events straight at the plug-in
 * through call, then reading what the handlers left on the event, the player or the world. Chance
 * bonuses are tested by repeating an event 400 times and requiring a count strictly between 0 and
 * 400, so an outcome that happens every time or never both fail. Each test also pins that a
 * cancelled event, a wrong slot or a faction without the bonus gets nothing. Private helpers build
 * worn swords, read damage, count items and fire the craft, break, breed, death and item-damage
 * events.
 */
package com.melrotia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melrotia.model.Category;
import com.melrotia.model.Race;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.Animals;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.Test;

class WorkTest extends ServerTest {

    @Test
    void artisanCraftingRepairsTheHeldItem() {
        Player smith = found("Alice", "Forge", Category.ARTISAN_CRAFTERS, Race.HUMAN);
        smith.getInventory().setItemInMainHand(worn(100));
        // An item in top slot 0, the slot the craft events click, stands as the crafted result.
        smith.getOpenInventory().getTopInventory().setItem(0, new ItemStack(Material.IRON_PICKAXE));
        // A craft that another plug-in cancelled repairs nothing.
        CraftItemEvent refused = new CraftItemEvent(null, smith.getOpenInventory(), InventoryType.SlotType.RESULT, 0,
                ClickType.LEFT, InventoryAction.PICKUP_ALL);
        refused.setCancelled(true);
        call(refused);
        // Two ticks let a repair that runs after the event take effect before the check.
        server.tick(2);
        assertEquals(100, damage(smith.getInventory().getItemInMainHand()));
        craft(smith);
        server.tick(2);
        // A real craft repairs 37 points on the held sword, taking its damage from 100 to 63.
        assertEquals(100 - 37, damage(smith.getInventory().getItemInMainHand()));
    }

    @Test
    void artisanExtraCopiesAndSpareDurabilityOnSomeEvents() {
        Player smith = found("Alice", "Forge", Category.ARTISAN_CRAFTERS, Race.HUMAN);
        smith.getInventory().setItemInMainHand(worn(100));
        smith.getOpenInventory().getTopInventory().setItem(0, new ItemStack(Material.BREAD, 4));
        // Four hundred bread crafts leave the sword's damage at 100, but some of them add bread to
        // the inventory.
        for (int i = 0; i < 400; i++) {
            craft(smith);
        }
        server.tick(2);
        assertEquals(100, damage(smith.getInventory().getItemInMainHand()));
        int copies = count(smith.getInventory(), Material.BREAD);
        assertTrue(copies > 0 && copies < 400, "copies: " + copies);

        // Each spared call is a fresh run of 400 events, and both runs must land strictly between
        // 0 and 400.
        assertTrue(spared(smith) > 0 && spared(smith) < 400);
        // A Noble Houses member never has item damage cancelled.
        assertEquals(0, spared(found("Bob", "Town", Category.NOBLE_HOUSES, Race.HUMAN)));
    }

    @Test
    void ripeCropsGiveHobbitsAndFarmersExtra() {
        Player hobbit = found("Alice", "Shire", Category.NOBLE_HOUSES, Race.HOBBIT);
        Block wheat = hobbit.getWorld().getBlockAt(5, 64, 5);
        wheat.setType(Material.WHEAT);
        // Freshly placed wheat is not ripe, so breaking it gives no extra.
        assertEquals(0, extraCrops(hobbit, wheat));
        Ageable ripe = (Ageable) wheat.getBlockData();
        // Age 7 is ripe wheat.
        ripe.setAge(7);
        wheat.setBlockData(ripe);
        int extra = extraCrops(hobbit, wheat);
        assertTrue(extra > 0 && extra < 400, "extra: " + extra);
        // A break that another plug-in cancelled gives nothing.
        BlockBreakEvent refused = new BlockBreakEvent(wheat, hobbit);
        refused.setCancelled(true);
        // Cancelled breaks drop nothing, so the item count must still equal extra.
        for (int i = 0; i < 400; i++) {
            call(refused);
        }
        assertEquals(extra, wheat.getWorld().getEntitiesByClass(Item.class).size());
        // Farming Collective members get extra crops even as Human, and extraCrops clears earlier
        // drops before counting.
        assertTrue(extraCrops(found("Bob", "Farm", Category.FARMING_COLLECTIVE, Race.HUMAN), wheat) > 0);
        assertEquals(0, extraCrops(found("Carol", "Town", Category.NOBLE_HOUSES, Race.HUMAN), wheat));
    }

    @Test
    void farmingBabiesGrowFaster() {
        Player farmer = found("Alice", "Farm", Category.FARMING_COLLECTIVE, Race.HUMAN);
        Player noble = found("Bob", "Town", Category.NOBLE_HOUSES, Race.HUMAN);
        Animals calf = breed(farmer);
        Animals lamb = breed(noble);
        server.tick(19);
        // Nineteen ticks after breeding, the calf is still at -24000. On the twentieth tick it
        // jumps to -19200, which is 4800 (a fifth of 24000) nearer adulthood, while the noble's
        // baby stays put.
        assertEquals(-24000, calf.getAge());
        server.tick();
        assertEquals(-19200, calf.getAge());
        assertEquals(-24000, lamb.getAge());
    }

    @Test
    void navalFleetFishingAndKillExperience() {
        Player sailor = found("Alice", "Fleet", Category.NAVAL_FLEET, Race.HUMAN);
        FishHook hook = (FishHook) sailor.getWorld().spawnEntity(sailor.getLocation(), EntityType.FISHING_BOBBER);
        PlayerFishEvent caught = new PlayerFishEvent(sailor, null, hook, PlayerFishEvent.State.CAUGHT_FISH);
        caught.setExpToDrop(5);
        // A caught fish worth 5 experience gives the fleet 6.
        assertEquals(6, call(caught).getExpToDrop());
        PlayerFishEvent failed = new PlayerFishEvent(sailor, null, hook, PlayerFishEvent.State.FAILED_ATTEMPT);
        failed.setExpToDrop(5);
        // A failed attempt keeps its 5.
        assertEquals(5, call(failed).getExpToDrop());
        // A zombie kill, which starts at 5 in kill, also gives 6.
        assertEquals(6, kill(sailor, EntityType.ZOMBIE, List.of()).getDroppedExp());
    }

    @Test
    void goblinAndHuntersExtraLoot() {
        Player goblin = found("Alice", "Caves", Category.NOBLE_HOUSES, Race.GOBLIN);
        List<ItemStack> bones = new ArrayList<>();
        for (int i = 0; i < 400; i++) {
            bones.add(new ItemStack(Material.BONE, 3));
        }
        List<ItemStack> drops = kill(goblin, EntityType.ZOMBIE, bones).getDrops();
        // Each of the 400 original stacks holds 3 bones, and the goblin's extras come after them.
        assertTrue(drops.size() > 400 && drops.size() < 800, "drops: " + drops.size());
        // Index 400 is the first extra, a single bone.
        assertEquals(new ItemStack(Material.BONE), drops.get(400));

        Player hunter = found("Bob", "Woods", Category.HUNTERS_RANGERS, Race.HUMAN);
        List<ItemStack> cow = new ArrayList<>();
        for (int i = 0; i < 400; i++) {
            cow.add(new ItemStack(Material.BEEF, 10));
            cow.add(new ItemStack(Material.LEATHER));
        }
        drops = kill(hunter, EntityType.COW, cow).getDrops();
        assertTrue(drops.size() > 800 && drops.size() < 1200, "drops: " + drops.size());
        // The 800 original stacks come first, and every extra after them is 2 beef.
        assertTrue(drops.subList(800, drops.size()).stream().allMatch(new ItemStack(Material.BEEF, 2)::equals));
        // Killing a zombie gives the hunter no extras, even with the same drops.
        assertEquals(800, kill(hunter, EntityType.ZOMBIE, cow.subList(0, 800)).getDrops().size());
    }

    @Test
    void merchantGetsExtraTradeResult() {
        Player merchant = found("Alice", "Guild", Category.MERCHANT_CONSORTIUM, Race.HUMAN);
        Inventory trade = Bukkit.createInventory(null, InventoryType.MERCHANT);
        trade.setItem(2, new ItemStack(Material.EMERALD, 15));
        merchant.openInventory(trade);
        call(new InventoryClickEvent(merchant.getOpenInventory(), InventoryType.SlotType.RESULT, 2, ClickType.LEFT,
                InventoryAction.PICKUP_ALL));
        server.tick();
        // One trade click puts 2 emeralds in the merchant's own inventory.
        assertEquals(2, count(merchant.getInventory(), Material.EMERALD));
        // A click on the player's own hotbar slot 2 is no trade.
        merchant.getInventory().setItem(2, new ItemStack(Material.BREAD, 15));
        // Raw slot 32 in a merchant view is hotbar slot 2. The 3 merchant slots plus 27 main slots
        // put the hotbar at 30, and 30 plus 2 is 32.
        call(new InventoryClickEvent(merchant.getOpenInventory(), InventoryType.SlotType.QUICKBAR, 32, ClickType.LEFT,
                InventoryAction.PICKUP_ALL));
        server.tick();
        // The bread stays at 15, so the hotbar click gave no extra.
        assertEquals(15, count(merchant.getInventory(), Material.BREAD));
        // Nor is a trade that another plug-in cancelled.
        InventoryClickEvent refused = new InventoryClickEvent(merchant.getOpenInventory(), InventoryType.SlotType.RESULT,
                2, ClickType.LEFT, InventoryAction.PICKUP_ALL);
        refused.setCancelled(true);
        call(refused);
        server.tick();
        // The count is still 2, so the cancelled trade added nothing.
        assertEquals(2, count(merchant.getInventory(), Material.EMERALD));
    }

    private static ItemStack worn(int damage) {
        // An iron sword has 250 durability, and the given damage is set through its meta.
        ItemStack sword = new ItemStack(Material.IRON_SWORD);
        Damageable meta = (Damageable) sword.getItemMeta();
        meta.setDamage(damage);
        sword.setItemMeta(meta);
        return sword;
    }

    private static int damage(ItemStack item) {
        return ((Damageable) item.getItemMeta()).getDamage();
    }

    private static int count(Inventory inventory, Material type) {
        // Empty slots are null in getContents, so they are filtered before the amounts are summed.
        return Arrays.stream(inventory.getContents()).filter(Objects::nonNull).filter(i -> i.getType() == type)
                .mapToInt(ItemStack::getAmount).sum();
    }

    private void craft(Player player) {
        // An uncancelled craft of top slot 0 in the player's open view.
        call(new CraftItemEvent(null, player.getOpenInventory(), InventoryType.SlotType.RESULT, 0, ClickType.LEFT,
                InventoryAction.PICKUP_ALL));
    }

    /** How many of 400 item damage events are cancelled. */
    private int spared(Player player) {
        int spared = 0;
        for (int i = 0; i < 400; i++) {
            // Each event damages a fresh, undamaged sword by 1.
            spared += call(new PlayerItemDamageEvent(player, worn(0), 1)).isCancelled() ? 1 : 0;
        }
        return spared;
    }

    /** How many items 400 breaks of the block drop beside it. */
    private int extraCrops(Player player, Block block) {
        // Dropped items are cleared first so that counts from earlier breaks don't add in.
        block.getWorld().getEntitiesByClass(Item.class).forEach(Item::remove);
        for (int i = 0; i < 400; i++) {
            call(new BlockBreakEvent(block, player));
        }
        return (int) block.getWorld().getEntitiesByClass(Item.class).stream()
                .filter(item -> item.getItemStack().equals(new ItemStack(Material.WHEAT))).count();
    }

    private Animals breed(Player breeder) {
        Animals baby = (Animals) breeder.getWorld().spawnEntity(breeder.getLocation(), EntityType.COW);
        // The cow is made a baby, and the breed event names only the breeder, with null parents.
        baby.setBaby();
        call(new EntityBreedEvent(baby, null, null, breeder, new ItemStack(Material.WHEAT), 1));
        return baby;
    }

    private EntityDeathEvent kill(Player killer, EntityType type, List<ItemStack> drops) {
        LivingEntity victim = (LivingEntity) killer.getWorld().spawnEntity(killer.getLocation(), type);
        victim.setKiller(killer);
        // The drops are copied so that handlers appending to the event's list leave the caller's
        // list, such as a subList, untouched. The value 5 is the starting experience.
        return call(new EntityDeathEvent(victim, new ArrayList<>(drops), 5));
    }
}
