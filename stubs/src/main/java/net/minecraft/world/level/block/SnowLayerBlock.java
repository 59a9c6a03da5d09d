// Stand-in for Minecraft's SnowLayerBlock: 1 to 8 layers of snow.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SnowLayerBlock extends Block {
    public static final IntegerProperty LAYERS = IntegerProperty.create("layers", 1, 8);

    public SnowLayerBlock(String id) { super(id, true, false, List.of(LAYERS), List.of(1)); }

    /** Only a full stack of eight layers stops motion, as in the game. */
    @Override
    public boolean blocksMotion(BlockState state) { return state.getValue(LAYERS) >= 8; }

    @Override
    public boolean isFaceSturdy(BlockState state) { return state.getValue(LAYERS) >= 8; }

    @Override
    public float collisionHeight(BlockState state) { return (state.getValue(LAYERS) - 1) / 8.0F; }

    /** Snow needs a sturdy face below it. */
    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        return below.getBlock().isFaceSturdy(below);
    }
}
