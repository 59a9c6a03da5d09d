// Stand-in for Minecraft's SimpleBakedModel: a fixed list of unculled quads.
package net.minecraft.client.resources.model;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class SimpleBakedModel implements BakedModel {
    private final List<BakedQuad> quads;

    public SimpleBakedModel(List<BakedQuad> quads) {
        this.quads = List.copyOf(quads);
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand) {
        // Culled sides are always empty here; Minecraft's keeps a quad list per face.
        return side == null ? quads : List.of();
    }
}
