// Stand-in for Paper's API: a scheduled task; cancelling it stops it.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * A class here with a package-private constructor, where Paper's BukkitTask is an interface.
 */
public class BukkitTask {
    final Runnable runnable;
    final long period;
    long nextRun;
    private final int taskId;
    private final Plugin owner;
    private final boolean sync;
    private boolean cancelled;

    BukkitTask(int taskId, Plugin owner, Runnable runnable, boolean sync, long nextRun, long period) {
        this.taskId = taskId;
        this.owner = owner;
        this.runnable = runnable;
        this.sync = sync;
        this.nextRun = nextRun;
        this.period = period;
    }

    public int getTaskId() {
        return taskId;
    }

    public Plugin getOwner() {
        return owner;
    }

    public boolean isSync() {
        return sync;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }
}
