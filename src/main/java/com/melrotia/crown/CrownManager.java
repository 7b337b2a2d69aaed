/*
 * Makes each faction's crown, a cursed golden helmet, puts it on players and keeps its Strength
 * and Resistance effects in step with leadership. Every inventory or effect change runs as a
 * FoliaLib task on the affected entity, which is why giveCrown can be called from the asynchronous
 * timer that startNoLeaderChecker starts. That timer passes leadership to a faction's recorded
 * crown holder once the crown has been down longer than a configured timeout. It then tells the
 * faction's online members and crowns the new leader.
 */
package com.melrotia.crown;

import com.melrotia.MelroTia;
import com.melrotia.model.Faction;

import java.util.List;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

@RequiredArgsConstructor
public class CrownManager {
    private final MelroTia plugin;

    public ItemStack createCrown(Faction faction) {
        ItemStack crown = new ItemStack(Material.GOLDEN_HELMET);
        ItemMeta meta = crown.getItemMeta();
        // The colour prefix comes first, so the name contains "Crown of" but does not start with
        // it; isCrown and the dropped-item sweep in disbandFaction rely on that text.
        meta.setDisplayName(faction.getColor() + "Crown of " + faction.getName());
        meta.setLore(List.of(
                ChatColor.GRAY + "Leader's Crown",
                ChatColor.RED + "Cannot be removed",
                ChatColor.GOLD + "Strength II",
                ChatColor.BLUE + "Resistance I"
        ));
        meta.setUnbreakable(true);
        // Curse of Binding keeps the helmet from being taken off outside creative mode, and the
        // flags hide both the curse and the unbreakable tag from the tooltip.
        meta.addEnchant(Enchantment.BINDING_CURSE, 1, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_UNBREAKABLE);
        crown.setItemMeta(meta);
        return crown;
    }

    public void giveCrown(Player player, Faction faction) {
        plugin.getFoliaLib().getScheduler().runAtEntity(player, (task) -> {
            ItemStack crown = createCrown(faction);
            // The faction's crown the player carried gives way to the one worn, and a helmet worn
            // before goes to the inventory, or to the ground when that is full.
            player.getInventory().remove(crown);
            ItemStack helmet = player.getInventory().getHelmet();
            player.getInventory().setHelmet(crown);
            // A crown already on the head is overwritten, not returned. Only a different helmet is
            // kept, and whatever addItem could not fit is dropped at the player's feet.
            if (helmet != null && !isCrown(helmet)) {
                player.getInventory().addItem(helmet).values()
                        .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
            }
            applyCrownEffects(player);
        });
    }

    public void applyCrownEffects(Player player) {
        plugin.getFoliaLib().getScheduler().runAtEntity(player, (task) -> {
            // Amplifier 1 is Strength II and 0 is Resistance I, as the lore says.
            // Integer.MAX_VALUE ticks lasts until the effect is removed, and the two false flags
            // turn off ambient styling and particles.
            player.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, Integer.MAX_VALUE, 1, false, false));
            player.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, Integer.MAX_VALUE, 0, false, false));
        });
    }

    public void removeCrownEffects(Player player) {
        plugin.getFoliaLib().getScheduler().runAtEntity(player, (task) -> {
            // Clears these effect types whatever their source, not only the ones the crown gave.
            player.removePotionEffect(PotionEffectType.STRENGTH);
            player.removePotionEffect(PotionEffectType.RESISTANCE);
        });
    }

    public boolean isCrown(ItemStack item) {
        if (item == null || item.getType() != Material.GOLDEN_HELMET) return false;
        ItemMeta meta = item.getItemMeta();
        // Matches any golden helmet whose name contains "Crown of", whichever faction it names.
        return meta != null && meta.hasDisplayName() && meta.getDisplayName().contains("Crown of");
    }

    public void startNoLeaderChecker() {
        // The interval is read once in seconds and turned into ticks (30 → 600). The timeout
        // inside the task is reread on each run and turned into milliseconds (300 → 300000).
        long interval = plugin.getConfig().getLong("no-leader-check-interval") * 20L;
        plugin.getFoliaLib().getScheduler().runTimerAsync((task) -> {
            long timeout = plugin.getConfig().getLong("crown-return-timeout") * 1000L;
            for (Faction faction : plugin.getFactionManager().getFactions().values()) {
                // A drop time of 0 means no crown is down. A holder not found online is passed
                // over and tried again on the next run, because nothing is reset.
                if (!faction.isHasLeader() && faction.getCrownDropTime() > 0 &&
                        System.currentTimeMillis() - faction.getCrownDropTime() > timeout &&
                        faction.getCrownHolder() != null) {
                    // Use FoliaLib's getPlayer instead of Bukkit.getPlayer
                    Player newLeader = plugin.getFoliaLib().getScheduler().getPlayer(faction.getCrownHolder());
                    if (newLeader != null) {
                        // Looked up before transferLeadership replaces the leader, so the buffs
                        // removed are the old leader's.
                        Player oldLeader = plugin.getServer().getPlayer(faction.getLeader());
                        if (oldLeader != null && oldLeader.isOnline()) {
                            removeCrownEffects(oldLeader);
                        }
                        faction.transferLeadership(faction.getCrownHolder());
                        // Clearing the holder and the drop time keeps later runs from transferring
                        // again.
                        faction.setCrownHolder(null);
                        faction.setCrownDropTime(0);

                        String msg = plugin.getConfig().getString("messages.leadership-transferred")
                                .replace("{player}", newLeader.getName());
                        broadcastToFaction(faction, msg);
                        giveCrown(newLeader, faction);
                    }
                }
            }
        }, interval, interval);
    }

    private void broadcastToFaction(Faction faction, String message) {
        // The prefix is joined to the message before '&' codes are translated, so codes in either
        // part are coloured.
        String fullMessage = ChatColor.translateAlternateColorCodes('&',
                plugin.getConfig().getString("messages.prefix") + message);

        for (UUID memberUUID : faction.getMembers()) {
            // Use FoliaLib's getPlayer
            Player member = plugin.getFoliaLib().getScheduler().getPlayer(memberUUID);
            if (member != null && member.isOnline()) {
                plugin.getFoliaLib().getScheduler().runAtEntity(member,
                        (task) -> member.sendMessage(fullMessage));
            }
        }
    }
}
