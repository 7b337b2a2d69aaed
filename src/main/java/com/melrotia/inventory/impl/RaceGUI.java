/*
 * Second step of faction creation: a 54-slot chest menu that lists each Race as an icon, opened
 * with a faction name and a Category already chosen. decorate lays out up to 15 race buttons and
 * enables or greys out each one from the races config. createRaceItem builds each icon with buff
 * and debuff lore that also includes the race's height change. Clicking an enabled race asks the
 * faction manager to create the faction with the clicker's UUID, the stored category and this
 * race. On success the handler sends the created message, applies the race's effects to the
 * clicker and saves data; otherwise it reports that the faction exists.
 */
package com.melrotia.inventory.impl;

import com.melrotia.MelroTia;
import com.melrotia.inventory.InventoryButton;
import com.melrotia.inventory.InventoryGUI;
import com.melrotia.model.Category;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The GUI for selecting a race.
 */
public class RaceGUI extends InventoryGUI {

   private final MelroTia plugin;
   private final String factionName;
   private final Category category;

   public RaceGUI(MelroTia plugin, String factionName, Category category) {
      this.plugin = plugin;
      this.factionName = factionName;
      this.category = category;
   }

   @Override
   protected Inventory createInventory() {
      return Bukkit.createInventory(null, 54, ChatColor.DARK_GREEN + "Choose Race");
   }

   @Override
   public void decorate(Player player) {
      // This uses the same inner grid as the category menu but only 15 slots: two full rows of
      // seven plus slot 28, so races after the 15th are not shown.
      int[] slots = {
            10, 11, 12, 13, 14, 15, 16,
            19, 20, 21, 22, 23, 24, 25,
            28
      };

      int index = 0;
      for (Race race : Race.values()) {
         if (index < slots.length) {
            boolean enabled = race.isEnabled(plugin.getRacesConfig());
            this.addButton(slots[index], new InventoryButton()
                  .creator(p -> createRaceItem(race, enabled))
                  .consumer(event -> {
                     // Cancelling stops the click on a disabled icon, and nothing else happens.
                     if (!enabled) {
                        event.setCancelled(true);
                        return;
                     }
                     Player clicker = (Player) event.getWhoClicked();
                     clicker.closeInventory();
                     // Create faction with selected category and race
                     Faction faction = plugin.getFactionManager().createFaction(factionName, clicker.getUniqueId(), category, race);
                     // A null result is treated as a name clash and gets the faction-exists
                     // message; no effects are applied and no save happens in that case.
                     if (faction != null) {
                        // Every {faction} in the configured message is replaced with the chosen
                        // name.
                        String msg = plugin.getConfig().getString("messages.faction-created").replace("{faction}", factionName);
                        clicker.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.prefix") + msg));
                        // Apply effects
                        race.applyEffects(clicker, plugin.getRacesConfig());
                        plugin.getDataManager().saveData();
                     } else {
                        clicker.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.prefix") +
                              plugin.getConfig().getString("messages.faction-exists")));
                     }
                  }));
            index++;
         }
      }

      super.decorate(player);
   }

   private ItemStack createRaceItem(Race race, boolean enabled) {
      ItemStack item = new ItemStack(race.getIcon(plugin.getRacesConfig()));
      ItemMeta meta = item.getItemMeta();

      if (enabled) {
         meta.setDisplayName(ChatColor.AQUA + race.getDisplayName(plugin.getRacesConfig()));
      } else {
         meta.setDisplayName(ChatColor.DARK_GRAY + race.getDisplayName(plugin.getRacesConfig()));
      }

      List<String> lore = new ArrayList<>();

      // Add height modifier as buff/debuff
      double heightModifier = race.getHeightModifier(plugin.getRacesConfig());
      // Height is reported relative to 1.0. A modifier of 1.25 gives 0.25, listed as the buff
      // "+0.25 blocks height"; 0.8 gives -0.20, listed as a debuff; exactly 1.0 adds no line.
      double heightDifference = heightModifier - 1.0;

      // The lists are copied into new lists, so the height line is added to a local list and not
      // to the one the race returns.
      List<String> buffs = new ArrayList<>(race.getBuffLore(plugin.getRacesConfig()));
      List<String> debuffs = new ArrayList<>(race.getDebuffLore(plugin.getRacesConfig()));

      // Add height modifier info to appropriate section
      if (heightDifference > 0) {
         buffs.add(String.format("&a+%.2f blocks height", heightDifference));
      } else if (heightDifference < 0) {
         // No sign is added here, because %.2f already prints the minus sign for a negative
         // difference.
         debuffs.add(String.format("&c%.2f blocks height", heightDifference));
      }

      // Add buffs section (always show if not empty, including height)
      if (!buffs.isEmpty()) {
         lore.add("");
         lore.add(ChatColor.GREEN + "" + ChatColor.BOLD + "Buffs:");
         for (String buff : buffs) {
            lore.add(ChatColor.translateAlternateColorCodes('&', buff));
         }
      }

      // Add debuffs section (always show if not empty, including height)
      if (!debuffs.isEmpty()) {
         lore.add("");
         lore.add(ChatColor.RED + "" + ChatColor.BOLD + "Debuffs:");
         for (String debuff : debuffs) {
            lore.add(ChatColor.translateAlternateColorCodes('&', debuff));
         }
      }

      // If a race has no buffs, no debuffs and no height change, this method sets no lore on the
      // item.
      if (!lore.isEmpty()) {
         meta.setLore(lore);
      }
      item.setItemMeta(meta);

      return item;
   }
}
