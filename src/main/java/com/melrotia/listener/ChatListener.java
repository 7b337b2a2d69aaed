/*
 * Reformats chat for players who belong to a faction. With faction chat switched on, the message
 * is cancelled from public chat and sent only to online faction members. Otherwise the public line
 * shows the player's role and name in the faction's colours. Players without a faction pass
 * through unchanged.
 */
package com.melrotia.listener;

import com.melrotia.MelroTia;
import com.melrotia.model.Faction;
import com.melrotia.model.Role;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {
    private final MelroTia plugin;

    public ChatListener(MelroTia plugin) {
        this.plugin = plugin;
    }

    /**
     * HIGHEST priority runs this after lower-priority chat listeners, so the cancellation or
     * format set here overrides theirs.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        Faction faction = plugin.getFactionManager().getPlayerFaction(player.getUniqueId());
        
        if (faction == null) {
            return;
        }

        // Check if faction chat is enabled
        if (plugin.getFactionManager().isFactionChatEnabled(player.getUniqueId())) {
            // Cancel the event
            event.setCancelled(true);

            // Format the message
            Role role = faction.getRole(player.getUniqueId());
            // The player's text goes in as a format argument, so a % they type is not read as a
            // format code; the result reads [faction | role] name: message, in grey, the faction
            // and role colours, and white.
            String message = String.format(
                "%s[%s%s %s| %s%s%s] %s%s: %s%s",
                ChatColor.DARK_GRAY,
                faction.getColor(), faction.getName(),
                ChatColor.DARK_GRAY,
                role.getColor(), role.getDisplayName(),
                ChatColor.DARK_GRAY,
                faction.getColor(), player.getName(),
                ChatColor.WHITE, event.getMessage()
            );

            // Send to faction members
            for (UUID memberUUID : faction.getMembers()) {
                Player member = Bukkit.getPlayer(memberUUID);
                if (member != null && member.isOnline()) {
                    member.sendMessage(message);
                }
            }
        } else {
            // Format normal chat with role and faction
            Role role = faction.getRole(player.getUniqueId());
            // The doubled %% leaves a literal %2$s in the result, which the chat event later fills
            // with the message, while the player name is written in directly.
            String format = String.format(
                "%s[%s] %s%s: %%2$s",
                role.getColor(),
                role.getDisplayName(),
                faction.getColor(),
                player.getName()
            );
            event.setFormat(format);
        }
    }
}
