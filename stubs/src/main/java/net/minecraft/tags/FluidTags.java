// Stand-in for Minecraft's FluidTags.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    /**
     * Carries no registry key, unlike the game's tags.
     */
    public static final TagKey<Fluid> WATER = new TagKey<>(ResourceLocation.withDefaultNamespace("water"));

    private FluidTags() {}
}
