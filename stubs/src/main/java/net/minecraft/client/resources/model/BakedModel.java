// Stand-in for Minecraft's BakedModel: a source of baked quads, per cull face.
package net.minecraft.client.resources.model;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface BakedModel {
    /** Quads culled by the given side, or the unculled ones when side is null. */
    List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand);
}
