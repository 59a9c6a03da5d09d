// Stand-in for Minecraft's Biome: its base temperature.
package net.minecraft.world.level.biome;

public class Biome {
    public static final Biome PLAINS = new Biome(0.8F);

    private final float baseTemperature;

    public Biome(float baseTemperature) { this.baseTemperature = baseTemperature; }

    public float getBaseTemperature() { return baseTemperature; }
}
