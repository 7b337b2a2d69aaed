// Stand-in for Paper's API: an online player. Every message sent is kept (and printed by the console);
// chat runs a /command or fires AsyncPlayerChatEvent and sends the formatted line to its recipients.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;

public class Player extends HumanEntity implements CommandSender {
    private final List<String> messages = new ArrayList<>();
    private final Set<UUID> hidden = new HashSet<>();
    private boolean sneaking;

    public Player(UUID uniqueId, String name, Location location) {
        super(uniqueId, name, location);
    }

    /** A new login of a player who has played before, with what the server saved of the last one. */
    public Player(Player saved) {
        super(saved);
    }

    public boolean isOnline() {
        return isValid();
    }

    /** Valid while logged in to the server; each login is a new Player, so one that quit stays invalid. */
    @Override
    public boolean isValid() {
        return Bukkit.getServer().getPlayer(getUniqueId()) == this;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        Bukkit.getServer().print("[to " + getName() + "] " + message);
    }

    /** Stand-in only: every message this player was sent, oldest first. */
    public List<String> getMessages() {
        return messages;
    }

    public boolean performCommand(String command) {
        return Bukkit.getServer().dispatchCommand(this, command);
    }

    public void chat(String message) {
        if (message.startsWith("/")) {
            performCommand(message.substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(false, this, message,
                new HashSet<>(Bukkit.getOnlinePlayers()));
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            String line = String.format(event.getFormat(), getName(), event.getMessage());
            event.getRecipients().forEach(recipient -> recipient.sendMessage(line));
        }
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public void hideEntity(Plugin plugin, Entity entity) {
        hidden.add(entity.getUniqueId());
    }

    public void showEntity(Plugin plugin, Entity entity) {
        hidden.remove(entity.getUniqueId());
    }

    public boolean canSee(Entity entity) {
        return !hidden.contains(entity.getUniqueId());
    }
}
