/*
 * Saves all faction state held by FactionManager to one pretty-printed JSON file, factions.json in
 * the plugin's data folder, and reads it back into those same maps. saveData rebuilds the whole
 * document from the live maps and overwrites the file. loadData, which the constructor runs,
 * parses the file and puts entries into the existing maps without clearing them first. The
 * document has three top-level keys: a factions array, a playerFactions object from player UUID to
 * lowercase faction name, and a factionChatEnabled array of UUIDs. Enums are written with name()
 * and read with valueOf, and UUIDs are written with toString and read with fromString.
 */
package com.melrotia.data;

import com.melrotia.MelroTia;
import com.melrotia.model.Category;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;
import com.melrotia.model.Role;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;

public class DataManager {
    private final MelroTia plugin;
    private final File dataFile;
    private final Gson gson;

    public DataManager(MelroTia plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "factions.json");
        this.gson = new GsonBuilder().setPrettyPrinting().create();

        // mkdir creates only the last folder level, not missing parents.
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdir();
        }
        // Loading fills the plugin's FactionManager maps, so that manager has to be reachable
        // through the plugin before this constructor runs.
        loadData();
    }

    public void saveData() {
        JsonObject root = new JsonObject();
        JsonArray factionsArray = new JsonArray();

        for (Faction faction : plugin.getFactionManager().getFactions().values()) {
            JsonObject factionObj = new JsonObject();
            factionObj.addProperty("name", faction.getName());
            factionObj.addProperty("leader", faction.getLeader().toString());
            factionObj.addProperty("category", faction.getCategory().name());
            factionObj.addProperty("race", faction.getRace().name());
            factionObj.addProperty("color", faction.getColor().name());
            factionObj.addProperty("hasLeader", faction.isHasLeader());
            // A drop time of 0 stands for no crown down, which is what the no-leader checker
            // tests.
            factionObj.addProperty("crownDropTime", faction.getCrownDropTime());
            // With no holder the key is left out rather than written as null, and loadData reads
            // its absence as no holder.
            if (faction.getCrownHolder() != null) {
                factionObj.addProperty("crownHolder", faction.getCrownHolder().toString());
            }

            JsonArray membersArray = new JsonArray();
            for (UUID member : faction.getMembers()) {
                membersArray.add(member.toString());
            }
            factionObj.add("members", membersArray);

            JsonObject rolesObj = new JsonObject();
            // Roles become an object keyed by the member's UUID string, with the role's enum name
            // as the value.
            for (Map.Entry<UUID, Role> entry : faction.getRoles().entrySet()) {
                rolesObj.addProperty(entry.getKey().toString(), entry.getValue().name());
            }
            factionObj.add("roles", rolesObj);

            JsonArray historyArray = new JsonArray();
            for (Faction.CrownHistory history : faction.getCrownHistory()) {
                JsonObject historyObj = new JsonObject();
                historyObj.addProperty("player", history.player().toString());
                historyObj.addProperty("eventType", history.eventType().name());
                historyObj.addProperty("timestamp", history.timestamp());
                historyArray.add(historyObj);
            }
            factionObj.add("crownHistory", historyArray);

            factionsArray.add(factionObj);
        }
        root.add("factions", factionsArray);

        JsonObject playerFactionsObj = new JsonObject();
        // The values are the lowercase faction keys, so they can be used directly against the
        // factions map.
        for (Map.Entry<UUID, String> entry : plugin.getFactionManager().getPlayerFactions().entrySet()) {
            playerFactionsObj.addProperty(entry.getKey().toString(), entry.getValue());
        }
        root.add("playerFactions", playerFactionsObj);

        JsonArray factionChatArray = new JsonArray();
        for (UUID uuid : plugin.getFactionManager().getFactionChatEnabled()) {
            factionChatArray.add(uuid.toString());
        }
        root.add("factionChatEnabled", factionChatArray);

        // FileWriter truncates the file and the whole document is written again. An IOException is
        // only logged, so callers of saveData are not told that a save failed.
        try (FileWriter writer = new FileWriter(dataFile)) {
            gson.toJson(root, writer);
        } catch (IOException e) {
            plugin.getLogger().severe("Failed to save faction data: " + e.getMessage());
        }
    }

    public void loadData() {
        // With no file yet, the maps are left as they are.
        if (!dataFile.exists()) return;

        try (FileReader reader = new FileReader(dataFile)) {
            JsonObject root = gson.fromJson(reader, JsonObject.class);
            JsonArray factionsArray = root.getAsJsonArray("factions");

            // Every key except crownHolder is read with get(), which returns null when the key is
            // absent; the resulting NullPointerException ends the load in the catch below.
            for (JsonElement element : factionsArray) {
                JsonObject factionObj = element.getAsJsonObject();
                String name = factionObj.get("name").getAsString();
                UUID leader = UUID.fromString(factionObj.get("leader").getAsString());
                Category category = Category.valueOf(factionObj.get("category").getAsString());
                Race race = Race.valueOf(factionObj.get("race").getAsString());
                ChatColor color = ChatColor.valueOf(factionObj.get("color").getAsString());
                boolean hasLeader = factionObj.get("hasLeader").getAsBoolean();
                // Read back as the same millisecond value that was saved, so a pending crown
                // return keeps counting across restarts.
                long crownDropTime = factionObj.get("crownDropTime").getAsLong();

                Faction faction = new Faction(name, leader, category, race);
                faction.setColor(color);
                faction.setHasLeader(hasLeader);
                faction.setCrownDropTime(crownDropTime);
                if (factionObj.has("crownHolder")) {
                    faction.setCrownHolder(UUID.fromString(factionObj.get("crownHolder").getAsString()));
                }

                // Clear default members before loading
                faction.getMembers().clear();
                JsonArray membersArray = factionObj.getAsJsonArray("members");
                for (JsonElement memberElement : membersArray) {
                    faction.getMembers().add(UUID.fromString(memberElement.getAsString()));
                }

                // Clear default roles before loading
                faction.getRoles().clear();
                JsonObject rolesObj = factionObj.getAsJsonObject("roles");
                for (Map.Entry<String, JsonElement> entry : rolesObj.entrySet()) {
                    UUID uuid = UUID.fromString(entry.getKey());
                    Role role = Role.valueOf(entry.getValue().getAsString());
                    faction.getRoles().put(uuid, role);
                }

                // Clear default crown history before loading
                faction.getCrownHistory().clear();
                JsonArray historyArray = factionObj.getAsJsonArray("crownHistory");
                for (JsonElement historyElement : historyArray) {
                    JsonObject historyObj = historyElement.getAsJsonObject();
                    UUID player = UUID.fromString(historyObj.get("player").getAsString());
                    Faction.CrownEventType eventType = Faction.CrownEventType.valueOf(historyObj.get("eventType").getAsString());
                    long timestamp = historyObj.get("timestamp").getAsLong();
                    faction.getCrownHistory().add(new Faction.CrownHistory(player, eventType, timestamp));
                }

                // Stored under the lowercase name, the key that createFaction and getFaction use,
                // so lookups stay case-insensitive; an entry already under that key is replaced.
                plugin.getFactionManager().getFactions().put(name.toLowerCase(), faction);
            }

            // This section is reached only if every faction parsed. A failure earlier keeps the
            // factions put so far and skips the player mappings and chat toggles.
            JsonObject playerFactionsObj = root.getAsJsonObject("playerFactions");
            for (Map.Entry<String, JsonElement> entry : playerFactionsObj.entrySet()) {
                UUID uuid = UUID.fromString(entry.getKey());
                String factionName = entry.getValue().getAsString();
                plugin.getFactionManager().getPlayerFactions().put(uuid, factionName);
            }

            JsonArray factionChatArray = root.getAsJsonArray("factionChatEnabled");
            for (JsonElement element : factionChatArray) {
                // Adding to a set means a UUID listed twice is kept once.
                plugin.getFactionManager().getFactionChatEnabled().add(UUID.fromString(element.getAsString()));
            }

            plugin.getLogger().info("Loaded " + plugin.getFactionManager().getFactions().size() + " factions.");
        } catch (IOException | RuntimeException e) {
            // A file cut short or malformed is logged too, so the plug-in still starts.
            plugin.getLogger().severe("Failed to load faction data: " + e.getMessage());
        }
    }
}
