package com.evrolio.client;

import com.evrolio.SmokeConfig;
import com.evrolio.registry.ModParticles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/** Client-side ambient snow: smoothed intensity, wind, flake spawning and wind sound. */
public final class SnowClient {

    /** Current smoothed intensity 0..1. */
    public static float intensity;
    private static float target;
    /** True once the initial background fill of flakes has been spawned for this shower. */
    private static boolean filled;
    private static SnowWindSound wind;
    private static long time;

    private SnowClient() {}

    /**
     * Stores only the goal; tick() eases intensity toward it, so a shower starting or stopping
     * fades in and out rather than switching.
     */
    public static void set(boolean active, float inten) {
        target = active ? inten : 0F;
    }

    public static boolean snowing() {
        return intensity > 0.05F;
    }

    /** Shared wind — same curve every spawn so whole flurries travel together. */
    public static float windX() {
        // Depends only on time and intensity, so every flake spawned in the same tick gets the
        // same drift. The two sines sum to at most 1.6, so the peak at intensity 1 is 0.014 × 1.4
        // × 1.6 ≈ 0.031 per tick.
        return 0.014F * (0.4F + intensity) * (Mth.sin(time * 0.0031F) + 0.6F * Mth.sin(time * 0.0113F + 1.3F));
    }

    public static float windZ() {
        return 0.014F * (0.4F + intensity) * (Mth.cos(time * 0.0027F + 0.7F) + 0.6F * Mth.sin(time * 0.0097F + 2.9F));
    }

    public static void tick(Minecraft mc) {
        ClientLevel level = mc.level;
        // Pausing freezes all state. Leaving the world resets it, so the next world starts clear
        // and refills.
        if (level == null || mc.player == null || mc.isPaused()) {
            if (level == null || mc.player == null) {
                intensity = 0F;
                target = 0F;
                filled = false;
            }
            return;
        }
        time++;

        // Dimensions without sky light get no weather at all.
        float eff = level.dimensionType().hasSkyLight() ? target : 0F;
        // Closes 3% of the gap each tick. The snap below makes intensity land exactly on the
        // target instead of approaching it forever.
        intensity += (eff - intensity) * 0.03F;
        if (Math.abs(eff - intensity) < 0.004F) {
            intensity = eff;
        }
        // Resetting filled here means the next shower gets its own background fill.
        if (intensity < 0.01F) {
            filled = false;
            return;
        }

        // The sound stops itself once it has faded out, so a new one is created when snow returns.
        if (wind == null || wind.isStopped()) {
            wind = new SnowWindSound();
            mc.getSoundManager().play(wind);
        }

        Vec3 c = mc.gameRenderer.getMainCamera().getPosition();
        RandomSource r = level.random;
        float density = SmokeConfig.SNOW_DENSITY.get().floatValue();

        // One-time background fill of the whole volume around the camera once the
        // snow picks up, so weather never looks like it started from nowhere.
        if (!filled && intensity > 0.06F) {
            filled = true;
            // For example, intensity 0.5 and density 1 give 1750 flakes in one tick.
            int n = Math.round(3500F * intensity * density);
            for (int i = 0; i < n; i++) {
                spawn(level, c, r, c.y - 8, c.y + 12);
            }
        }

        // Steady stream of new flakes spawned in a band above the camera.
        int n = Math.round(34F * intensity * density);
        for (int i = 0; i < n; i++) {
            spawn(level, c, r, c.y + 9, c.y + 12);
        }
    }

    private static void spawn(ClientLevel level, Vec3 c, RandomSource r, double yMin, double yMax) {
        double ang = r.nextDouble() * Math.PI * 2;
        double rad = Math.sqrt(r.nextDouble()) * 17; // area-uniform disc
        double x = c.x + Math.cos(ang) * rad;
        double z = c.z + Math.sin(ang) * rad;
        double y = yMin + r.nextDouble() * (yMax - yMin);
        int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(x), Mth.floor(z));
        // Drops flakes at or below the column's highest motion-blocking block, so none appear
        // inside terrain or under roofs.
        if (y <= top + 0.2) {
            return;
        }
        // Fall speed ranges from 0.045 to 0.095 per tick.
        float fall = 0.045F + r.nextFloat() * 0.05F;
        level.addParticle(ModParticles.FLAKE.get(), x, y, z, windX(), -fall, windZ());
    }
}
