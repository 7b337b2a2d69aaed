/*
 * Maps each faction category constant to settings in a config whose top-level keys are the
 * constant names, such as MONKS.display-name or MONKS.icon. Each getter takes the config as an
 * argument and reads it on every call, so results follow whichever config the caller passes. Fixed
 * fallbacks apply when a key is missing.
 */
package com.melrotia.model;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public enum Category {
    RAIDING_PARTY,
    ASSASSIN_GUILD,
    CULT_MYSTIC_ORDER,
    MERCHANT_CONSORTIUM,
    EXPLORERS_NOMADS,
    NOBLE_HOUSES,
    MILITARY_ORDERS,
    HUNTERS_RANGERS,
    SHADOW_SPECIAL_OPS,
    FARMING_COLLECTIVE,
    ARTISAN_CRAFTERS,
    NAVAL_FLEET,
    MINING_GUILD,
    MONKS;

    public String getDisplayName(FileConfiguration config) {
        // With no display-name set, the raw constant name is returned, e.g. NAVAL_FLEET.
        return config.getString(name() + ".display-name", name());
    }

    public Material getIcon(FileConfiguration config) {
        String iconName = config.getString(name() + ".icon");
        // A missing icon key falls through to the built-in default below. A name that is set but
        // matches no Material constant gives STONE instead; valueOf is case-sensitive, so
        // "emerald" would miss.
        if (iconName != null) {
            try {
                return Material.valueOf(iconName);
            } catch (IllegalArgumentException e) {
                return Material.STONE;
            }
        }
        return getDefaultIcon();
    }

    public List<String> getBuffLore(FileConfiguration config) {
        return config.getStringList(name() + ".buffs");
    }

    public List<String> getDebuffLore(FileConfiguration config) {
        return config.getStringList(name() + ".debuffs");
    }

    public boolean isEnabled(FileConfiguration config) {
        // A category counts as enabled unless the config explicitly sets enabled to false.
        return config.getBoolean(name() + ".enabled", true);
    }

    private Material getDefaultIcon() {
        // This switch expression has no default branch, so adding a constant without a case here
        // stops compilation.
        return switch (this) {
            case RAIDING_PARTY -> Material.IRON_SWORD;
            case ASSASSIN_GUILD -> Material.DIAMOND_SWORD;
            case CULT_MYSTIC_ORDER -> Material.ENCHANTED_BOOK;
            case MERCHANT_CONSORTIUM -> Material.EMERALD;
            case EXPLORERS_NOMADS -> Material.COMPASS;
            case NOBLE_HOUSES -> Material.GOLDEN_APPLE;
            case MILITARY_ORDERS -> Material.SHIELD;
            case HUNTERS_RANGERS -> Material.BOW;
            case SHADOW_SPECIAL_OPS -> Material.ENDER_PEARL;
            case FARMING_COLLECTIVE -> Material.GOLDEN_HOE;
            case ARTISAN_CRAFTERS -> Material.CRAFTING_TABLE;
            case NAVAL_FLEET -> Material.OAK_BOAT;
            case MINING_GUILD -> Material.DIAMOND_PICKAXE;
            case MONKS -> Material.GOLDEN_CARROT;
        };
    }
}
