// Stand-in for Paper's API: the enchantments the plug-in and the tests name.
package org.bukkit.enchantments;

public final class Enchantment {
    public static final Enchantment BINDING_CURSE = new Enchantment("BINDING_CURSE");
    public static final Enchantment FIRE_ASPECT = new Enchantment("FIRE_ASPECT");
    public static final Enchantment SHARPNESS = new Enchantment("SHARPNESS");
    private final String name;

    private Enchantment(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
