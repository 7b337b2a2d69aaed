// Stand-in for Paper's API: a plug-in.
package org.bukkit.plugin;

public interface Plugin {
}
