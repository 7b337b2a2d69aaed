/*
 * Adapts a BukkitTask to the wrapped-task interface by passing each call straight through to it.
 */
package com.melrotia.libs.folialib.wrapper.task;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * A task of the server's BukkitScheduler.
 */
public class WrappedBukkitTask implements WrappedTask {

    private final BukkitTask task;

    public WrappedBukkitTask(BukkitTask task) {
        this.task = task;
    }

    @Override
    public void cancel() {
        task.cancel();
    }

    @Override
    public boolean isCancelled() {
        return task.isCancelled();
    }

    @Override
    public Plugin getOwningPlugin() {
        return task.getOwner();
    }

    @Override
    public boolean isAsync() {
        // Bukkit only reports isSync, so async is its negation: tasks made by
        // runTaskTimerAsynchronously report true.
        return !task.isSync();
    }
}
