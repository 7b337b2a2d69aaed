// Stand-in for Paper's API: a command.
package org.bukkit.command;

public abstract class Command {
}
