package com.melrotia.libs.folialib.impl;

/**
 * Scheduler-focused view of a {@link ServerImplementation}.
 */
public interface PlatformScheduler extends ServerImplementation {
}
