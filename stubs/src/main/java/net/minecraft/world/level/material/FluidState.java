// Stand-in for Minecraft's FluidState: water or nothing.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;

public class FluidState {
    private final boolean water;

    public FluidState(boolean water) { this.water = water; }

    public boolean isEmpty() { return !water; }

    public boolean is(TagKey<Fluid> tag) { return water && tag.equals(FluidTags.WATER); }
}
