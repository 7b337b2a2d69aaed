package com.melrotia.libs.folialib.impl;

import com.melrotia.libs.folialib.enums.EntityTaskResult;
import com.melrotia.libs.folialib.wrapper.task.WrappedTask;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Scheduling on one kind of server. Each consumer gets the task it runs in, so it can cancel
 * itself.
 */
public interface ServerImplementation {

    /**
     * Run a task on the entity's scheduler on the next tick.
     *
     * @return A future completed with SUCCESS once the task has run.
     */
    CompletableFuture<EntityTaskResult> runAtEntity(Entity entity, Consumer<WrappedTask> consumer);

    /**
     * Run a task on the entity's scheduler after a delay in ticks.
     */
    WrappedTask runAtEntityLater(Entity entity, Consumer<WrappedTask> consumer, long delay);

    /**
     * Run a task on the entity's scheduler after a delay and then every period, in ticks.
     */
    WrappedTask runAtEntityTimer(Entity entity, Consumer<WrappedTask> consumer, long delay, long period);

    /**
     * Run a task on the global scheduler after a delay in ticks.
     */
    WrappedTask runLater(Consumer<WrappedTask> consumer, long delay);

    /**
     * Run a task off the main thread after a delay and then every period, in ticks.
     */
    WrappedTask runTimerAsync(Consumer<WrappedTask> consumer, long delay, long period);

    /**
     * @return The online player with this UUID, or null.
     */
    Player getPlayer(UUID uuid);
}
