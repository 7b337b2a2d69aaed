package com.melrotia.libs.folialib.wrapper.task;

import org.bukkit.plugin.Plugin;

/**
 * Represents a task that has been scheduled
 */
public interface WrappedTask {

    /**
     * Cancels the task
     */
    void cancel();

    /**
     * Checks if this task has been cancelled
     *
     * @return true if the task was cancelled
     */
    boolean isCancelled();

    /**
     * Returns the plugin that created this task
     *
     * @return The owning plugin
     */
    Plugin getOwningPlugin();

    /**
     * Returns whether this task is async
     *
     * @return true if the task runs async
     */
    boolean isAsync();

}
