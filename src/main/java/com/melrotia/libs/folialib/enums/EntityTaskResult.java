package com.melrotia.libs.folialib.enums;

/**
 * Result of an entity task execution on Folia.
 */
public enum EntityTaskResult {
    /**
     * The task was executed successfully.
     */
    SUCCESS,
    /**
     * The entity was retired before the task could be executed.
     */
    ENTITY_RETIRED,
    /**
     * The scheduler has been retired before the task could be executed.
     */
    SCHEDULER_RETIRED
}
