// Stand-in for Minecraft's Blocks: the few blocks of the stand-in world.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class Blocks {
    public static final Block AIR = new Block("minecraft:air", false, false, List.of(), List.of());
    public static final Block STONE = new Block("minecraft:stone", true, false, List.of(), List.of());
    public static final Block WATER = new Block("minecraft:water", false, true, List.of(), List.of());
    /** Placed unlit by the host's setblock; lit by flint and steel. */
    public static final Block CAMPFIRE = new Block("minecraft:campfire", true, false,
            List.of(BlockStateProperties.LIT), List.of(true));
    public static final Block SNOW = new SnowLayerBlock("minecraft:snow");
    /** Set by flint and steel. */
    public static final Block FIRE = new Block("minecraft:fire", false, false, List.of(), List.of());
    public static final Block WHITE_CONCRETE = new Block("minecraft:white_concrete", true, false, List.of(), List.of());

    /** The blocks by id, for the host's setblock and fill. */
    public static final Map<String, Block> BY_ID = Map.of("air", AIR, "stone", STONE, "water", WATER,
            "campfire", CAMPFIRE, "snow", SNOW, "white_concrete", WHITE_CONCRETE);

    private Blocks() {}
}
