/*
 * Builds a 54-slot chest menu that shows each Category as a clickable icon for choosing a
 * faction's category. decorate puts one button per category into a fixed set of slots and marks
 * each one enabled or disabled from the categories config. createCategoryItem draws each icon with
 * a name colour and buff and debuff lore. Clicking an enabled icon closes this menu and opens a
 * RaceGUI that carries the same faction name and the chosen category.
 */
package com.melrotia.inventory.impl;

import com.melrotia.MelroTia;
import com.melrotia.inventory.InventoryButton;
import com.melrotia.inventory.InventoryGUI;
import com.melrotia.model.Category;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The GUI for selecting a category.
 */
public class CategoryGUI extends InventoryGUI {

   private final MelroTia plugin;
   /**
    * The faction name is passed unchanged to RaceGUI; this class does not use it in any other way.
    */
   private final String factionName;

   public CategoryGUI(MelroTia plugin, String factionName) {
      this.plugin = plugin;
      this.factionName = factionName;
   }

   @Override
   protected Inventory createInventory() {
      return Bukkit.createInventory(null, 54, ChatColor.DARK_RED + "Choose Category");
   }

   @Override
   public void decorate(Player player) {
      // These are columns 1 to 7 of rows 1 to 3 in a nine-wide grid, where row 1 spans slots 9 to
      // 17, so a one-slot border is left around them; there are 21 slots in all.
      int[] slots = {
            10, 11, 12, 13, 14, 15, 16,
            19, 20, 21, 22, 23, 24, 25,
            28, 29, 30, 31, 32, 33, 34
      };

      int index = 0;
      for (Category category : Category.values()) {
         // Categories after the 21st get no button, because index stops at slots.length.
         if (index < slots.length) {
            // This is read once here and captured by both lambdas, so a config change after
            // decorate does not change how this button looks or behaves.
            boolean enabled = category.isEnabled(plugin.getCategoriesConfig());
            this.addButton(slots[index], new InventoryButton()
                  .creator(p -> createCategoryItem(category, enabled))
                  .consumer(event -> {
                     if (!enabled) {
                        event.setCancelled(true);
                        return;
                     }
                     Player clicker = (Player) event.getWhoClicked();
                     clicker.closeInventory();
                     // Open race selection GUI
                     RaceGUI raceGUI = new RaceGUI(plugin, factionName, category);
                     plugin.getGuiManager().openGUI(raceGUI, clicker);
                  }));
            index++;
         }
      }

      super.decorate(player);
   }

   private ItemStack createCategoryItem(Category category, boolean enabled) {
      ItemStack item = new ItemStack(category.getIcon(plugin.getCategoriesConfig()));
      ItemMeta meta = item.getItemMeta();

      if (enabled) {
         meta.setDisplayName(ChatColor.GOLD + category.getDisplayName(plugin.getCategoriesConfig()));
      } else {
         meta.setDisplayName(ChatColor.DARK_GRAY + category.getDisplayName(plugin.getCategoriesConfig()));
      }

      List<String> lore = new ArrayList<>();

      // Add buffs section
      List<String> buffs = category.getBuffLore(plugin.getCategoriesConfig());
      // Example: buffs ["&aSpeed"] produce the lore entries "", a bold green "Buffs:" header, and
      // then the buff line with &a turned into a colour code.
      if (!buffs.isEmpty()) {
         lore.add("");
         lore.add(ChatColor.GREEN + "" + ChatColor.BOLD + "Buffs:");
         for (String buff : buffs) {
            lore.add(ChatColor.translateAlternateColorCodes('&', buff));
         }
      }

      // Add debuffs section
      List<String> debuffs = category.getDebuffLore(plugin.getCategoriesConfig());
      if (!debuffs.isEmpty()) {
         lore.add("");
         lore.add(ChatColor.RED + "" + ChatColor.BOLD + "Debuffs:");
         for (String debuff : debuffs) {
            lore.add(ChatColor.translateAlternateColorCodes('&', debuff));
         }
      }

      if (!lore.isEmpty()) {
         meta.setLore(lore);
      }
      item.setItemMeta(meta);

      return item;
   }
}
