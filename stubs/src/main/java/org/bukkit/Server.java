// Stand-in for Paper's API: the server. It loads the plug-in named by plugin.yml on the class path,
// keeps the players, the worlds and the commands, and moves time only when its host calls tick().
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final Logger logger = Logger.getLogger("Server");
    private final PluginManager pluginManager = new PluginManager(logger);
    private final BukkitScheduler scheduler = new BukkitScheduler(logger);
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final Map<UUID, Player> played = new HashMap<>();
    private final List<World> worlds = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private JavaPlugin plugin;
    private PrintStream console;

    /** A server whose plug-ins keep their data under folder/plugins. */
    public Server(File folder) {
        this.folder = folder;
        worlds.add(new World(World.Environment.NORMAL));
        Bukkit.setServer(this);
    }

    /** Reads plugin.yml from the class path as a server reads it from a jar, makes and enables its main class. */
    @SuppressWarnings("unchecked")
    public JavaPlugin enablePlugin() throws ReflectiveOperationException {
        InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml");
        Map<String, Object> description = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((label, options) -> {
            PluginCommand command = new PluginCommand(label, plugin);
            commands.put(label, command);
            if (options != null) {
                for (Object alias : (List<Object>) options.getOrDefault("aliases", List.of())) {
                    commands.put(String.valueOf(alias), command);
                }
            }
        });
        plugin.init(this, new File(folder, "plugins/" + name), name);
        plugin.onEnable();
        return plugin;
    }

    /** Disables the plug-in, as a stopping server does. */
    public void stop() {
        if (plugin != null) {
            plugin.onDisable();
            plugin = null;
        }
    }

    /** Runs one tick: every task that is due, then the potion effects of every living entity. */
    public void tick() {
        scheduler.tick();
        for (World world : worlds) {
            world.getEntitiesByClass(LivingEntity.class).forEach(LivingEntity::tickPotionEffects);
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    /**
     * A player logs in (offline mode): the first time at the first world's spawn, later as a new Player
     * with the state the last one left with; that one stays offline.
     */
    public Player join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player saved = played.get(id);
        Player player = saved == null ? new Player(id, name, worlds.get(0).getSpawnLocation()) : new Player(saved);
        played.put(id, player);
        players.put(id, player);
        pluginManager.callEvent(new PlayerJoinEvent(player, name + " joined the game"));
        return player;
    }

    /** A player logs out: an open menu closes, the quit event runs, then the player is offline. */
    public void quit(Player player) {
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player, player.getName() + " left the game"));
        players.remove(player.getUniqueId());
    }

    /** Sets where messages and opened menus are printed; null prints nothing. */
    public void setConsole(PrintStream console) {
        this.console = console;
    }

    public void print(String line) {
        if (console != null) {
            console.println(ChatColor.stripColor(line));
        }
    }

    public String getVersion() {
        return "stand-in (MC: 1.21.4)";
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    public Player getPlayer(String name) {
        return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public List<World> getWorlds() {
        return List.copyOf(worlds);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
