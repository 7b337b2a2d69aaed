// Stand-in for Paper's API: the attributes the plug-in sets, with their vanilla base values.
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH(20),
    MOVEMENT_SPEED(0.1),
    SNEAKING_SPEED(0.3),
    ATTACK_SPEED(4),
    SCALE(1),
    ARMOR(0),
    WATER_MOVEMENT_EFFICIENCY(0);

    private final double defaultValue;

    Attribute(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() {
        return defaultValue;
    }
}
