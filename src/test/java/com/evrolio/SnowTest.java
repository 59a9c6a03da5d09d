/*
 * Checks the /snow command's argument limits and its toggle, the state kept in SnowData and sent
 * to the client, and layer accumulation around the player. It also covers the client's flakes,
 * wind sound and fog as they ease in and fade out. The helpers read and write the server level's
 * block map directly, so layers can be counted and test fills placed at y = 0 without commands.
 */
package com.evrolio;

import static com.evrolio.Host.play;
import static com.evrolio.Host.printed;
import static com.evrolio.Host.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrolio.client.SnowClient;
import com.evrolio.snow.SnowData;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** The /snow command, its saved state and packet, accumulation and the client's snow. */
class SnowTest {
    /**
     * The server level's block map, keyed by position, which the helpers both read and fill.
     */
    private static Map<BlockPos, BlockState> blocks() {
        return Minecraft.getInstance().getServerPlayer().serverLevel().getLevelData().blocks;
    }

    private static long snowLayers() { return blocks().values().stream().filter(s -> s.is(Blocks.SNOW)).count(); }

    /** Fills the 57 x 57 settling window around the player at y = 0. */
    private static void fill(BlockState state) {
        // -28 to 28 inclusive is 57 positions on each axis, 3249 blocks in all.
        for (int x = -28; x <= 28; x++) for (int z = -28; z <= 28; z++) blocks().put(new BlockPos(x, 0, z), state);
    }

    @Test
    void snowOnReachesTheClientAndIsKeptWithTheWorld() {
        play("snow", "-", "-");
        assertTrue(printed(run("/snow on 0.5", "wait 2"), "It begins to snow"));
        assertTrue(SnowClient.intensity > 0.0F);
        // Entering another world drops the client's intensity to 0. Returning and waiting shows
        // the saved state sent again at login.
        run("play elsewhere", "wait 1");
        assertEquals(0.0F, SnowClient.intensity);
        run("play snow", "wait 200");
        SnowData data = SnowData.get(Minecraft.getInstance().getServerPlayer().serverLevel());
        assertTrue(data.active);
        assertEquals(0.5F, data.intensity);
        assertEquals(0.5F, SnowClient.intensity, 0.01F, "the state is sent again on login");
    }

    @Test
    void commandRules() {
        play("rules", "-", "-");
        // Intensity is accepted from 0.1 to 1.0; values outside it, and a word that is not a
        // boolean, are reported as parse errors.
        assertTrue(printed(run("/snow on 2"), "error: Float must not be more than 1.0, found 2.0"));
        assertTrue(printed(run("/snow intensity 0.05"), "error: Float must not be less than 0.1, found 0.05"));
        assertTrue(printed(run("/snow accumulate maybe"), "error: Invalid boolean"));
        // Sets 0.3, then the bare command toggles on and off, so the next bare /snow turns it on
        // again with 0.3 kept.
        run("/snow intensity 0.3", "/snow", "/snow");
        assertTrue(printed(run("/snow"), "It begins to snow"));
        assertEquals(0.3F, SnowData.get(Minecraft.getInstance().getServerPlayer().serverLevel()).intensity, "the toggle keeps it");
    }

    @Test
    void layersSettleAroundThePlayerWithAccumulationOn() {
        play("settle", "-", "-");
        run("/snow on 1", "wait 200");
        // Without accumulate, 200 ticks of full snow place no layers.
        assertEquals(0, snowLayers(), "no accumulation");
        run("/snow accumulate true", "wait 600");
        assertTrue(snowLayers() > 0);
        // Every block in the map stays at y 0 and none is air.
        assertTrue(blocks().entrySet().stream().allMatch(e -> e.getKey().getY() == 0 && !e.getValue().is(Blocks.AIR)));
    }

    @Test
    void layersStopAtThreeAndNeverSettleOnWater() {
        play("deep", "-", "-");
        // Three layers everywhere to start; after 400 ticks none has grown past three.
        fill(Blocks.SNOW.defaultBlockState().setValue(SnowLayerBlock.LAYERS, 3));
        run("/snow on 1", "/snow accumulate true", "wait 400");
        assertTrue(blocks().values().stream().allMatch(s -> s.getValue(SnowLayerBlock.LAYERS) == 3));
        play("pond", "-", "-");
        // Water everywhere to start; no layer is placed on it.
        fill(Blocks.WATER.defaultBlockState());
        run("/snow on 1", "/snow accumulate true", "wait 400");
        assertEquals(0, snowLayers());
    }

    @Test
    void theClientEasesInFlakesWindAndFogAndFadesThemOut() {
        play("flakes", "-", "-");
        // Two ticks in, the eased intensity is still below 0.02, so the frame leaves the fog
        // unchanged.
        assertTrue(printed(run("/snow on 0.5", "wait 2", "frame"), "fog unchanged"), "below 0.02 the fog is left alone");
        var out = run("wait 100", "frame");
        assertTrue(SnowClient.intensity > 0.45F);
        assertTrue(printed(out, "fog near"));
        // After 100 ticks at 0.5 the intensity has eased above 0.45, with fog, more than 100
        // flakes and the wind sound.
        assertTrue(Minecraft.getInstance().particleEngine.countByType().get("evrolio:flake") > 100);
        assertTrue(printed(out, "sounds playing [evrolio:ambient.snow_wind"));
        // After /snow off and 400 ticks the intensity is 0, the wind sound is stopped, no
        // particles remain and the fog is gone.
        out = run("/snow off", "wait 400", "frame");
        assertEquals(0.0F, SnowClient.intensity);
        assertTrue(printed(out, "stop evrolio:ambient.snow_wind"));
        assertTrue(printed(out, "particles 0 {}"));
        assertFalse(printed(out, "fog near"));
    }
}
