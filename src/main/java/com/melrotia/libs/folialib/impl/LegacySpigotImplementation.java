/*
 * Turns each scheduling call into a Bukkit task through wrap. wrap hands the consumer the wrapper
 * of the very task that runs it, so a timer can cancel itself from the inside. The entity passed
 * to the entity methods is not used; only the delays and periods reach the scheduler.
 */
package com.melrotia.libs.folialib.impl;

import com.melrotia.libs.folialib.FoliaLib;
import com.melrotia.libs.folialib.enums.EntityTaskResult;
import com.melrotia.libs.folialib.wrapper.task.WrappedBukkitTask;
import com.melrotia.libs.folialib.wrapper.task.WrappedTask;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Spigot implementation: every task goes to the server's BukkitScheduler, and entity tasks run on
 * the main thread.
 */
public class LegacySpigotImplementation implements PlatformScheduler {

    private final JavaPlugin plugin;
    private final BukkitScheduler scheduler;

    /**
     * Create the implementation.
     *
     * @param foliaLib FoliaLib instance.
     */
    public LegacySpigotImplementation(FoliaLib foliaLib) {
        this.plugin = foliaLib.getPlugin();
        this.scheduler = plugin.getServer().getScheduler();
    }

    @Override
    public CompletableFuture<EntityTaskResult> runAtEntity(Entity entity, Consumer<WrappedTask> consumer) {
        CompletableFuture<EntityTaskResult> future = new CompletableFuture<>();
        // The future is completed only after the consumer returns, through andThen; if the
        // consumer throws, the future is never completed.
        wrap(task -> scheduler.runTask(plugin, task), consumer.andThen(task -> future.complete(EntityTaskResult.SUCCESS)));
        return future;
    }

    @Override
    public WrappedTask runAtEntityLater(Entity entity, Consumer<WrappedTask> consumer, long delay) {
        return runLater(consumer, delay);
    }

    @Override
    public WrappedTask runAtEntityTimer(Entity entity, Consumer<WrappedTask> consumer, long delay, long period) {
        return wrap(task -> scheduler.runTaskTimer(plugin, task, delay, period), consumer);
    }

    @Override
    public WrappedTask runLater(Consumer<WrappedTask> consumer, long delay) {
        return wrap(task -> scheduler.runTaskLater(plugin, task, delay), consumer);
    }

    @Override
    public WrappedTask runTimerAsync(Consumer<WrappedTask> consumer, long delay, long period) {
        // The only method here that runs its task off the main thread; its wrapper reports isAsync
        // as true.
        return wrap(task -> scheduler.runTaskTimerAsynchronously(plugin, task, delay, period), consumer);
    }

    @Override
    public Player getPlayer(UUID uuid) {
        return plugin.getServer().getPlayer(uuid);
    }

    /**
     * Schedules the consumer and hands it the wrapper of its own task.
     */
    private WrappedTask wrap(Function<Runnable, BukkitTask> schedule, Consumer<WrappedTask> consumer) {
        // A one-slot array lets the lambda read the wrapper that is built from the very task the
        // lambda is scheduled as; a plain local could not be referenced before it is assigned. The
        // slot is filled as soon as the scheduler returns the task.
        WrappedTask[] own = new WrappedTask[1];
        own[0] = new WrappedBukkitTask(schedule.apply(() -> consumer.accept(own[0])));
        return own[0];
    }
}
