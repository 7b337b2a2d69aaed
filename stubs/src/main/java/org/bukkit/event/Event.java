// Stand-in for Paper's API: an event, run through PluginManager.callEvent.
package org.bukkit.event;

public abstract class Event {
}
