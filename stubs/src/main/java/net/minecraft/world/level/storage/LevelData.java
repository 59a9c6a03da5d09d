// Stand-in for Minecraft's LevelData: the one world's time, weather, game rules and blocks, shared by the
// integrated server's level and the client's level.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.state.BlockState;

public class LevelData {
    public long gameTime;
    public long dayTime;
    public boolean raining;
    public final GameRules gameRules = new GameRules();
    /** Blocks set in the world; anything else is stone below y = 0 and air above. */
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
}
