// Stand-in for Minecraft's WorldPreset.
package net.minecraft.world.level.levelgen.presets;

import net.minecraft.world.level.levelgen.WorldDimensions;

public class WorldPreset {
    private final String name;

    public WorldPreset(String name) { this.name = name; }

    /**
     * Only the name goes through, where Minecraft's preset builds the dimensions it holds.
     */
    public WorldDimensions createWorldDimensions() { return new WorldDimensions(name); }
}
