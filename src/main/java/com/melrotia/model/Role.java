package com.melrotia.model;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.ChatColor;

/**
 * A member's rank in a faction, shown with its colour in chat and in the faction menu.
 */
@Getter
@RequiredArgsConstructor
public enum Role {
    LEADER(ChatColor.GOLD, "Leader"),
    MEMBER(ChatColor.GRAY, "Member");

    private final ChatColor color;
    private final String displayName;
}
