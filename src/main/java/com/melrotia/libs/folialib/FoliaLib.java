package com.melrotia.libs.folialib;

import com.melrotia.libs.folialib.impl.LegacyPaperImplementation;
import com.melrotia.libs.folialib.impl.PlatformScheduler;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Entry point for scheduling on the server the plug-in runs on, a Paper server here.
 */
public class FoliaLib {

    private final JavaPlugin plugin;
    private final PlatformScheduler scheduler;

    /**
     * Create FoliaLib for a plug-in.
     *
     * @param plugin The plug-in that owns every task.
     */
    public FoliaLib(JavaPlugin plugin) {
        this.plugin = plugin;
        this.scheduler = new LegacyPaperImplementation(this);
    }

    /**
     * @return The plug-in that owns every task.
     */
    public JavaPlugin getPlugin() {
        return plugin;
    }

    /**
     * @return The scheduler for this server.
     */
    public PlatformScheduler getScheduler() {
        return scheduler;
    }
}
