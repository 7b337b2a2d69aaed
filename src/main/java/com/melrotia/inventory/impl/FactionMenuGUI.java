/*
 * Shows a three-row menu for one faction with a members list at slot 11, crown history at slot 13
 * and, for a leader only, a disband button at slot 15, all in the middle row. Both info buttons
 * hold their data in lore built from the faction's current members and crown history, and their
 * click handlers do nothing. The disband handler closes the menu, disbands the faction by name
 * through the faction manager, messages the clicker and then saves data.
 */
package com.melrotia.inventory.impl;

import com.melrotia.MelroTia;
import com.melrotia.inventory.InventoryButton;
import com.melrotia.inventory.InventoryGUI;
import com.melrotia.model.Faction;
import com.melrotia.model.Role;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The GUI for the faction menu.
 */
public class FactionMenuGUI extends InventoryGUI {

   private final MelroTia plugin;
   private final Faction faction;
   /**
    * This player's role decides whether the disband button exists; decorate checks this player and
    * not its own player argument.
    */
   private final Player viewer;

   public FactionMenuGUI(MelroTia plugin, Faction faction, Player viewer) {
      this.plugin = plugin;
      this.faction = faction;
      this.viewer = viewer;
   }

   @Override
   protected Inventory createInventory() {
      return Bukkit.createInventory(null, 27, ChatColor.DARK_PURPLE + faction.getName() + " Menu");
   }

   @Override
   public void decorate(Player player) {
      // Members list
      this.addButton(11, new InventoryButton()
            .creator(p -> createItem(Material.PLAYER_HEAD, ChatColor.YELLOW + "Members List", getMembersLore()))
            .consumer(event -> {
               // View mode only
            }));

      // Crown history
      this.addButton(13, new InventoryButton()
            .creator(p -> createItem(Material.PAPER, ChatColor.GOLD + "Crown History", getCrownHistoryLore()))
            .consumer(event -> {
               // View mode only
            }));

      // Disband button (leader only)
      if (faction.getRole(viewer.getUniqueId()) == Role.LEADER) {
         // The role check runs once, when the menu is decorated; the click handler does not check
         // the role again.
         this.addButton(15, new InventoryButton()
               .creator(p -> createItem(Material.BARRIER, ChatColor.RED + "Disband Faction",
                     List.of(ChatColor.GRAY + "Click to disband")))
               .consumer(event -> {
                  Player clicker = (Player) event.getWhoClicked();
                  clicker.closeInventory();
                  // The faction is disbanded before saveData runs, so the save records its
                  // removal.
                  plugin.getFactionManager().disbandFaction(faction.getName());
                  clicker.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        plugin.getConfig().getString("messages.prefix") +
                              plugin.getConfig().getString("messages.faction-disbanded")));
                  plugin.getDataManager().saveData();
               }));
      }

      super.decorate(player);
   }

   private List<String> getMembersLore() {
      List<String> lore = new ArrayList<>();
      lore.add("");
      // Bukkit.getPlayer finds only online players, so offline members are listed as "Unknown".
      // Each line is the role colour, the name, and then the role's display name.
      for (UUID uuid : faction.getMembers()) {
         Player member = Bukkit.getPlayer(uuid);
         String name = member != null ? member.getName() : "Unknown";
         Role role = faction.getRole(uuid);
         lore.add(role.getColor() + name + ChatColor.GRAY + " - " + role.getDisplayName());
      }
      return lore;
   }

   private List<String> getCrownHistoryLore() {
      List<String> lore = new ArrayList<>();
      lore.add("");
      for (Faction.CrownHistory history : faction.getCrownHistory()) {
         Player player = Bukkit.getPlayer(history.player());
         String name = player != null ? player.getName() : "Unknown";
         // This shows the event type's enum constant name rather than a formatted label, followed
         // by the player's name, or "Unknown" if that player is offline.
         lore.add(ChatColor.GRAY + history.eventType().name() + " - " + name);
      }
      return lore;
   }

   private ItemStack createItem(Material material, String name, List<String> lore) {
      ItemStack item = new ItemStack(material);
      ItemMeta meta = item.getItemMeta();
      meta.setDisplayName(name);
      meta.setLore(lore);
      item.setItemMeta(meta);
      return item;
   }
}
