/*
 * Maps each playable race constant to config entries keyed by its name, such as ELVES.max-health.
 * These supply the display name, icon, lore lists, height modifier, max health and an enabled
 * flag, each with a fixed fallback. applyEffects is the only method that changes a player: it
 * writes the race's configured max health into the player's attribute.
 */
package com.melrotia.model;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public enum Race {
    HUMAN,
    ELVES,
    DWARFS,
    ORCS,
    UNDEAD,
    SKAVEN,
    DEAMONS,
    DRAGONBORN,
    HOBBIT,
    SNAKESKINS,
    GOBLIN,
    AVIANS,
    WIZARDS,
    ENTS;

    public String getDisplayName(FileConfiguration config) {
        // With no display-name set, the raw constant name is returned, e.g. DEAMONS.
        return config.getString(name() + ".display-name", name());
    }

    public Material getIcon(FileConfiguration config) {
        String iconName = config.getString(name() + ".icon");
        // An unset icon uses the default table. A name that is set but unrecognized gives
        // PLAYER_HEAD, which is also HUMAN's default.
        if (iconName != null) {
            try {
                return Material.valueOf(iconName);
            } catch (IllegalArgumentException e) {
                return Material.PLAYER_HEAD;
            }
        }
        return getDefaultIcon();
    }

    public List<String> getLore(FileConfiguration config) {
        // Bukkit's getStringList returns an empty list for an absent key, so this getter and the
        // two lore getters below never return null.
        return config.getStringList(name() + ".lore");
    }

    public List<String> getBuffLore(FileConfiguration config) {
        return config.getStringList(name() + ".buffs");
    }

    public List<String> getDebuffLore(FileConfiguration config) {
        return config.getStringList(name() + ".debuffs");
    }

    public double getHeightModifier(FileConfiguration config) {
        // The value defaults to 1.0 when the key is unset.
        return config.getDouble(name() + ".height-modifier", 1.0);
    }

    public double getMaxHealth(FileConfiguration config) {
        // The value defaults to 20.0 when the key is unset.
        return config.getDouble(name() + ".max-health", 20.0);
    }

    public boolean isEnabled(FileConfiguration config) {
        return config.getBoolean(name() + ".enabled", true);
    }

    public void applyEffects(Player player, FileConfiguration config) {
        AttributeInstance maxHealth = player.getAttribute(Attribute.MAX_HEALTH);
        // getAttribute can return null if the entity lacks this attribute, and the guard skips the
        // change in that case. Only the base value is set; the player's current health is left as
        // it is.
        if (maxHealth != null) {
            maxHealth.setBaseValue(getMaxHealth(config));
        }
    }

    private Material getDefaultIcon() {
        // All fourteen constants are covered. A new race without a case here fails to compile.
        return switch (this) {
            case HUMAN -> Material.PLAYER_HEAD;
            case ELVES -> Material.LIME_DYE;
            case DWARFS -> Material.IRON_PICKAXE;
            case ORCS -> Material.ROTTEN_FLESH;
            case UNDEAD -> Material.SKELETON_SKULL;
            case SKAVEN -> Material.GRAY_DYE;
            case DEAMONS -> Material.BLAZE_POWDER;
            case DRAGONBORN -> Material.DRAGON_HEAD;
            case HOBBIT -> Material.BREAD;
            case SNAKESKINS -> Material.GREEN_DYE;
            case GOBLIN -> Material.EMERALD;
            case AVIANS -> Material.FEATHER;
            case WIZARDS -> Material.ENCHANTED_BOOK;
            case ENTS -> Material.OAK_SAPLING;
        };
    }
}
