/*
 * Starts and stops the plug-in. onEnable loads the YAML configs first, then builds the scheduler
 * wrapper and the managers, registers the event listeners, and only then starts the repeating
 * tasks and binds the faction command. Lombok's @Getter gives every field a getter, and that is
 * how listeners, menus and the command reach the shared managers and configs through the plug-in
 * instance. onDisable writes the factions out once more.
 */
package com.melrotia;

import com.melrotia.category.CategoryEffectManager;
import com.melrotia.command.FactionCommand;
import com.melrotia.crown.CrownManager;
import com.melrotia.data.DataManager;
import com.melrotia.faction.FactionManager;
import com.melrotia.inventory.GUIListener;
import com.melrotia.inventory.GUIManager;
import com.melrotia.libs.folialib.FoliaLib;
import com.melrotia.listener.*;
import com.melrotia.race.RaceEffectManager;

import java.io.File;
import java.util.List;

import lombok.Getter;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in: makes the managers, registers the listeners, starts the timers and the faction
 * command, and saves the factions on stop.
 */
@Getter
public class MelroTia extends JavaPlugin {
    private FoliaLib foliaLib;
    private FactionManager factionManager;
    private CrownManager crownManager;
    private DataManager dataManager;
    private GUIManager guiManager;
    private CategoryEffectManager categoryEffectManager;
    private FileConfiguration categoriesConfig;
    private FileConfiguration racesConfig;

    @Override
    public void onEnable() {
        // Copies the bundled config.yml to the data folder only when none is there; getConfig then
        // reads it, including the messages section the command answers from.
        saveDefaultConfig();
        // Loaded before any manager is built, so both configs are already set when the managers
        // below are constructed.
        categoriesConfig = loadResourceConfig("categories.yml");
        racesConfig = loadResourceConfig("races.yml");

        foliaLib = new FoliaLib(this);
        factionManager = new FactionManager(this);
        crownManager = new CrownManager(this);
        // Loads factions.json, so it comes after the faction manager.
        dataManager = new DataManager(this);
        guiManager = new GUIManager();

        // Both effect managers register their own join and quit handlers.
        RaceEffectManager raceEffectManager = new RaceEffectManager(this);
        // Kept in a field, unlike the race manager, so it has a getter; the race manager lives
        // only inside this method.
        categoryEffectManager = new CategoryEffectManager(this);

        List<Listener> listeners = List.of(new GUIListener(guiManager),
                new ArmorListener(this), new AttackSpeedListener(this), new AvianListener(this),
                new BiomeListener(this), new BoatListener(this), new ChargeListener(this),
                new ChatListener(this), new CombatListener(this), new CraftingListener(this),
                new CrownListener(this), new DeamonListener(this), new DurabilityListener(this),
                new EnchantingListener(this), new FarmingListener(this), new FishingListener(this),
                new FoodListener(this), new KnockbackListener(this), new LavaListener(this),
                new LootingListener(this), new MovementListener(this), new PlayerListener(this),
                new PotionListener(this), new ProjectileListener(this), new SlowFallingListener(this),
                new SunlightListener(this), new SwimListener(this), new TradingListener(this),
                new WeatherListener(this));
        // Each listener is registered under this plug-in, so the server drops them all when the
        // plug-in is disabled.
        for (Listener listener : listeners) {
            getServer().getPluginManager().registerEvents(listener, this);
        }

        raceEffectManager.startEffectTask();
        categoryEffectManager.startEffectTask();
        crownManager.startNoLeaderChecker();
        // getCommand looks up the faction command that the plug-in declares; without that
        // declaration it returns null.
        getCommand("faction").setExecutor(new FactionCommand(this));
    }

    @Override
    public void onDisable() {
        // Saves the factions on shutdown as well as after each change the command makes.
        dataManager.saveData();
    }

    /**
     * Loads a YAML file of the data folder, written there from the jar when missing.
     */
    private FileConfiguration loadResourceConfig(String name) {
        // The jar copy is written only when the file is missing, with replace false, so edits made
        // on disk survive restarts; the returned configuration reads the file on disk.
        File file = new File(getDataFolder(), name);
        if (!file.exists()) {
            saveResource(name, false);
        }
        return YamlConfiguration.loadConfiguration(file);
    }
}
