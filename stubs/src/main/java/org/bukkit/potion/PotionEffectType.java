// Stand-in for Paper's API: potion effect types. getByName also answers the old names
// (INCREASE_DAMAGE, DAMAGE_RESISTANCE, FAST_DIGGING, SLOW) that XSeries 9.0.0 asks for.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

public final class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new HashMap<>();
    public static final PotionEffectType SPEED = new PotionEffectType(1, "SPEED");
    public static final PotionEffectType SLOWNESS = new PotionEffectType(2, "SLOWNESS", "SLOW");
    public static final PotionEffectType HASTE = new PotionEffectType(3, "HASTE", "FAST_DIGGING");
    public static final PotionEffectType STRENGTH = new PotionEffectType(5, "STRENGTH", "INCREASE_DAMAGE");
    public static final PotionEffectType REGENERATION = new PotionEffectType(10, "REGENERATION");
    public static final PotionEffectType RESISTANCE = new PotionEffectType(11, "RESISTANCE", "DAMAGE_RESISTANCE");
    public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectType(12, "FIRE_RESISTANCE");
    public static final PotionEffectType WATER_BREATHING = new PotionEffectType(13, "WATER_BREATHING");
    public static final PotionEffectType INVISIBILITY = new PotionEffectType(14, "INVISIBILITY");
    public static final PotionEffectType NIGHT_VISION = new PotionEffectType(16, "NIGHT_VISION");
    public static final PotionEffectType HUNGER = new PotionEffectType(17, "HUNGER");
    public static final PotionEffectType WEAKNESS = new PotionEffectType(18, "WEAKNESS");
    public static final PotionEffectType POISON = new PotionEffectType(19, "POISON");
    public static final PotionEffectType WITHER = new PotionEffectType(20, "WITHER");
    public static final PotionEffectType ABSORPTION = new PotionEffectType(22, "ABSORPTION");
    public static final PotionEffectType SATURATION = new PotionEffectType(23, "SATURATION");
    public static final PotionEffectType GLOWING = new PotionEffectType(24, "GLOWING");
    public static final PotionEffectType LUCK = new PotionEffectType(26, "LUCK");
    public static final PotionEffectType SLOW_FALLING = new PotionEffectType(28, "SLOW_FALLING");
    public static final PotionEffectType CONDUIT_POWER = new PotionEffectType(29, "CONDUIT_POWER");
    public static final PotionEffectType DOLPHINS_GRACE = new PotionEffectType(30, "DOLPHINS_GRACE");
    public static final PotionEffectType HERO_OF_THE_VILLAGE = new PotionEffectType(32, "HERO_OF_THE_VILLAGE");
    private final int id;
    private final String name;

    private PotionEffectType(int id, String name, String... oldNames) {
        this.id = id;
        this.name = name;
        BY_NAME.put(name, this);
        for (String oldName : oldNames) {
            BY_NAME.put(oldName, this);
        }
    }

    /** The vanilla numeric id. */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The type of that name (current or old), or null. */
    public static PotionEffectType getByName(String name) {
        // A null name throws NullPointerException from toUpperCase here, whereas Bukkit's
        // precondition throws IllegalArgumentException.
        return BY_NAME.get(name.toUpperCase());
    }
}
