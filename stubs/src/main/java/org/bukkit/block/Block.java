// Stand-in for Paper's API: a block. By default air in plains under full sky light; crops carry an age.
package org.bukkit.block;

import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;

public class Block {
    private static final Map<Material, Integer> CROP_AGES = Map.of(Material.WHEAT, 7, Material.CARROTS, 7,
            Material.POTATOES, 7, Material.BEETROOTS, 3, Material.NETHER_WART, 3, Material.COCOA, 2);
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private Biome biome = Biome.PLAINS;
    private BlockData data = new Plain();
    private int lightFromSky = 15;
    private int lightLevel = 15;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        this.data = CROP_AGES.containsKey(type) ? new Crop(0, CROP_AGES.get(type)) : new Plain();
    }

    public boolean isLiquid() {
        return type == Material.WATER || type == Material.LAVA;
    }

    public Biome getBiome() {
        return biome;
    }

    public void setBiome(Biome biome) {
        this.biome = biome;
    }

    public BlockData getBlockData() {
        return data.clone();
    }

    public void setBlockData(BlockData data) {
        this.data = data.clone();
    }

    public byte getLightFromSky() {
        return (byte) lightFromSky;
    }

    public byte getLightLevel() {
        return (byte) lightLevel;
    }

    /** Stand-in only: sets the sky light, and the light level with it, as a roof or open sky would. */
    public void setLightFromSky(int light) {
        this.lightFromSky = light;
        this.lightLevel = light;
    }

    /** Stand-in only: sets the light level alone, as a torch or darkness would. */
    public void setLightLevel(int light) {
        this.lightLevel = light;
    }

    /** The data of a block without an age. */
    private static final class Plain implements BlockData {
        @Override
        public BlockData clone() {
            return new Plain();
        }
    }

    /** The data of a crop: its age up to its maximum. */
    private static final class Crop implements Ageable {
        private final int maximumAge;
        private int age;

        private Crop(int age, int maximumAge) {
            this.age = age;
            this.maximumAge = maximumAge;
        }

        @Override
        public int getAge() {
            return age;
        }

        @Override
        public void setAge(int age) {
            this.age = age;
        }

        @Override
        public int getMaximumAge() {
            return maximumAge;
        }

        @Override
        public BlockData clone() {
            return new Crop(age, maximumAge);
        }
    }
}
