/*
 * Keeps the in-memory registry: factions keyed by lowercase name, each player's faction key, and
 * the players who have faction chat on. The three collections are exposed through Lombok getters,
 * and DataManager fills and saves them directly. createFaction and disbandFaction also call
 * CrownManager, so crowns and their effects are handed out and taken back along with the faction.
 * Member changes update both the Faction object and the player map.
 */
package com.melrotia.faction;

import com.melrotia.MelroTia;
import com.melrotia.model.Category;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class FactionManager {
    private final MelroTia plugin;
    @Getter
    private final Map<String, Faction> factions;
    @Getter
    private final Map<UUID, String> playerFactions;
    @Getter
    private final Set<UUID> factionChatEnabled;

    public FactionManager(MelroTia plugin) {
        this.plugin = plugin;
        this.factions = new HashMap<>();
        this.playerFactions = new HashMap<>();
        this.factionChatEnabled = new HashSet<>();
    }

    public Faction createFaction(String name, UUID leader, Category category, Race race) {
        // Names compare case-insensitively: once "Elves" exists, "elves" returns null and nothing
        // changes.
        if (factions.containsKey(name.toLowerCase())) return null;

        Faction faction = new Faction(name, leader, category, race);
        factions.put(name.toLowerCase(), faction);
        playerFactions.put(leader, name.toLowerCase());
        // The leader is looked up by UUID among online players and crowned through the entity
        // scheduler.
        plugin.getCrownManager().giveCrown(plugin.getServer().getPlayer(leader), faction);
        return faction;
    }

    public void disbandFaction(String name) {
        Faction faction = factions.get(name.toLowerCase());
        if (faction != null) {
            for (UUID member : faction.getMembers()) {
                Player player = Bukkit.getPlayer(member);
                if (player != null && player.isOnline()) {
                    // Use FoliaLib scheduler to remove crown and its effects
                    plugin.getFoliaLib().getScheduler().runAtEntity(player, (task) -> {
                        if (plugin.getCrownManager().isCrown(player.getInventory().getHelmet())) {
                            player.getInventory().setHelmet(null); // Remove the crown
                        }
                        for (int i = 0; i < player.getInventory().getSize(); i++) {
                            ItemStack item = player.getInventory().getItem(i);
                            if (item != null && plugin.getCrownManager().isCrown(item)) {
                                player.getInventory().setItem(i, null); // Remove any loose crowns
                            }
                        }
                        plugin.getCrownManager().removeCrownEffects(player); // Ensure effects are cleared
                    });
                }
                // Mappings are dropped for offline members too; only their items are left as they
                // are.
                playerFactions.remove(member);
                factionChatEnabled.remove(member);
            }
            // Remove dropped crowns from all worlds
            Bukkit.getWorlds().forEach(world -> {
                world.getEntitiesByClass(Item.class).forEach(item -> {
                    plugin.getFoliaLib().getScheduler().runAtEntity(item, (task) -> {
                        ItemStack stack = item.getItemStack();
                        if (plugin.getCrownManager().isCrown(stack) &&
                                stack.getItemMeta().getDisplayName().endsWith("Crown of " + faction.getName())) {
                            item.remove();
                        }
                    });
                });
            });
            // The faction leaves the map at once, before the scheduled tasks run. Those tasks hold
            // the faction object, so its name is still there for the check.
            factions.remove(name.toLowerCase());
        }
    }

    public Faction getFaction(String name) {
        return factions.get(name.toLowerCase());
    }

    public Faction getPlayerFaction(UUID playerUUID) {
        String factionName = playerFactions.get(playerUUID);
        // Returns null when the player has no entry or the stored name no longer maps to a
        // faction.
        return factionName != null ? factions.get(factionName) : null;
    }

    public void addMember(Faction faction, UUID playerUUID) {
        faction.addMember(playerUUID);
        // Stored lowercase to match the keys of the factions map.
        playerFactions.put(playerUUID, faction.getName().toLowerCase());
    }

    public void removeMember(Faction faction, UUID playerUUID) {
        faction.removeMember(playerUUID);
        playerFactions.remove(playerUUID);
        // The chat toggle goes too, so a player left without a faction is not kept in faction chat
        // mode.
        factionChatEnabled.remove(playerUUID);
    }

    public boolean isFactionChatEnabled(UUID playerUUID) {
        return factionChatEnabled.contains(playerUUID);
    }

    public void toggleFactionChat(UUID playerUUID) {
        if (factionChatEnabled.contains(playerUUID)) {
            // Flips the setting: a player in the set is taken out, and any other player is added.
            factionChatEnabled.remove(playerUUID);
        } else {
            factionChatEnabled.add(playerUUID);
        }
    }
}
