/*
 * Holds one faction's state: its leader, member set, per-member roles, category, race, chat color
 * and a log of crown events. The constructor seeds the leader as the first member with the LEADER
 * role and logs FACTION_CREATED. Later membership and leadership changes go through methods that
 * update members and roles together. Lombok generates a getter and a setter for every field.
 */
package com.melrotia.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.ChatColor;

@Getter
@Setter
public class Faction {
    private String name;
    private UUID leader;
    private Set<UUID> members;
    private Map<UUID, Role> roles;
    private Category category;
    private Race race;
    private ChatColor color;
    private List<CrownHistory> crownHistory;
    private long crownDropTime;
    private UUID crownHolder;
    private boolean hasLeader;

    public Faction(String name, UUID leader, Category category, Race race) {
        this.name = name;
        this.leader = leader;
        this.members = new HashSet<>();
        this.roles = new HashMap<>();
        this.category = category;
        this.race = race;
        this.color = generateRandomColor();
        this.crownHistory = new ArrayList<>();
        this.hasLeader = true;

        // Add leader
        members.add(leader);
        roles.put(leader, Role.LEADER);
        addCrownHistory(leader, CrownEventType.FACTION_CREATED);
    }

    private ChatColor generateRandomColor() {
        ChatColor[] colors = {
            ChatColor.RED, ChatColor.GOLD, ChatColor.YELLOW, ChatColor.GREEN,
            ChatColor.AQUA, ChatColor.BLUE, ChatColor.LIGHT_PURPLE, ChatColor.DARK_RED,
            ChatColor.DARK_GREEN, ChatColor.DARK_AQUA, ChatColor.DARK_BLUE, ChatColor.DARK_PURPLE
        };
        // Picks one of the twelve colors uniformly, using a new Random on each call, so two
        // factions can end up with the same color.
        return colors[new Random().nextInt(colors.length)];
    }

    public void addMember(UUID uuid) {
        members.add(uuid);
        // This overwrites any existing role, so re-adding a current leader or officer resets them
        // to MEMBER.
        roles.put(uuid, Role.MEMBER);
    }

    public void removeMember(UUID uuid) {
        members.remove(uuid);
        roles.remove(uuid);
    }

    public Role getRole(UUID uuid) {
        // Any UUID without a role entry reads as MEMBER, including players who are not in the
        // faction.
        return roles.getOrDefault(uuid, Role.MEMBER);
    }

    public void setRole(UUID uuid, Role role) {
        roles.put(uuid, role);
    }

    public void transferLeadership(UUID newLeader) {
        // The old leader has to be demoted before the field is reassigned. If newLeader is already
        // the leader, the put on the next-but-one line restores LEADER.
        roles.put(leader, Role.MEMBER);
        leader = newLeader;
        roles.put(newLeader, Role.LEADER);
        hasLeader = true;
        addCrownHistory(newLeader, CrownEventType.LEADERSHIP_TRANSFERRED);
    }

    public void addCrownHistory(UUID player, CrownEventType eventType) {
        // Timestamps are wall-clock milliseconds since the epoch, and entries are appended in call
        // order.
        crownHistory.add(new CrownHistory(player, eventType, System.currentTimeMillis()));
    }

    public record CrownHistory(
        UUID player,
        CrownEventType eventType,
        long timestamp
    ) {}

    public enum CrownEventType {
        FACTION_CREATED,
        LEADERSHIP_TRANSFERRED,
        CROWN_STOLEN,
        CROWN_RETURNED
    }
}
