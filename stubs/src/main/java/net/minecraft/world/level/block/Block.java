// Stand-in for Minecraft's Block: a kind of block with its properties.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private final String id;
    private final boolean solid;
    private final boolean fluid;
    private final BlockState defaultState;

    public Block(String id, boolean solid, boolean fluid, List<Property<?>> properties, List<Comparable<?>> defaults) {
        this.id = id;
        this.solid = solid;
        this.fluid = fluid;
        this.defaultState = new BlockState(this, properties, defaults);
    }

    public BlockState defaultBlockState() { return defaultState; }

    /** Whether this state stops motion (and so counts for the MOTION_BLOCKING heightmap). */
    public boolean blocksMotion(BlockState state) { return solid; }

    /** Whether a full face of this state can hold a block on top. */
    public boolean isFaceSturdy(BlockState state) { return solid; }

    /** The height of this state's collision box in blocks; 0 for none. */
    public float collisionHeight(BlockState state) { return solid ? 1.0F : 0.0F; }

    public boolean isFluid() { return fluid; }

    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

    public String getId() { return id; }

    @Override
    public String toString() { return id; }
}
