// Stand-in for Minecraft's WorldOpenFlows: creates a new world and enters it.
package net.minecraft.client.gui.screens.worldselection;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;

public class WorldOpenFlows {
    private final Minecraft minecraft;

    public WorldOpenFlows(Minecraft minecraft) { this.minecraft = minecraft; }

    /** The stand-in's worlds are all flat overworlds; the dimensions are asked for as the game does. */
    public void createFreshLevel(String levelName, LevelSettings settings, WorldOptions options,
                                 Function<RegistryAccess, WorldDimensions> dimensions, Screen lastScreen) {
        dimensions.apply(RegistryAccess.BUILT_IN);
        minecraft.loadWorld(levelName);
    }
}
