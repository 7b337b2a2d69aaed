// Stand-in for Paper's API: the materials that the plug-in, its resources, XSeries and the tests name,
// with their durability and whether they are food.
package org.bukkit;

/**
 * Only these constants exist, so getMaterial returns null for other Bukkit materials such as DIRT,
 * which Paper resolves.
 */
public enum Material {
    AIR,
    STONE,
    WATER,
    LAVA,
    WHEAT,
    CARROTS,
    POTATOES,
    BEETROOTS,
    NETHER_WART,
    COCOA,
    CARROT(0, true),
    POTATO(0, true),
    BEETROOT(0, true),
    COCOA_BEANS,
    BREAD(0, true),
    BEEF(0, true),
    ROTTEN_FLESH(0, true),
    GOLDEN_APPLE(0, true),
    GOLDEN_CARROT(0, true),
    BONE,
    LEATHER,
    IRON_SWORD(250),
    DIAMOND_SWORD(1561),
    IRON_PICKAXE(250),
    DIAMOND_PICKAXE(1561),
    GOLDEN_HOE(32),
    BOW(384),
    SHIELD(336),
    ELYTRA(432),
    GOLDEN_HELMET(77),
    IRON_HELMET(165),
    IRON_CHESTPLATE(240),
    LEATHER_BOOTS(65),
    ENCHANTED_BOOK,
    EMERALD,
    COMPASS,
    ENDER_PEARL,
    CRAFTING_TABLE,
    OAK_BOAT,
    PLAYER_HEAD,
    SKELETON_SKULL,
    DRAGON_HEAD,
    LIME_DYE,
    GRAY_DYE,
    GREEN_DYE,
    BLAZE_POWDER,
    FEATHER,
    OAK_SAPLING,
    PAPER,
    BARRIER,
    FIREWORK_ROCKET,
    ARROW,
    POTION;

    private final short maxDurability;
    private final boolean edible;

    Material() {
        this(0, false);
    }

    Material(int maxDurability) {
        this(maxDurability, false);
    }

    Material(int maxDurability, boolean edible) {
        this.maxDurability = (short) maxDurability;
        this.edible = edible;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public boolean isEdible() {
        return edible;
    }

    public short getMaxDurability() {
        return maxDurability;
    }

    /** The material of that exact name, or null. */
    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
