package com.evrolio.item;

import com.evrolio.registry.ModEffects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

/**
 * Alcohol counter kept as a float in the player's persistent data, capped at
 * {@link #MAX}. The intoxication effect's amplifier follows the counter and
 * the effect is removed once it falls below {@link #SOBER_BELOW}.
 */
public final class Intoxication {

    /**
     * Stored values live under this key. Renaming it drops every player's current counter.
     */
    private static final String TAG = "evrolio_bac";

    private static final float MAX = 8.0f;
    private static final float SOBER_BELOW = 0.25f;

    private Intoxication() {}

    public static float get(Player player) {
        // A missing key reads as 0.
        return player.getPersistentData().getFloat(TAG);
    }

    private static void set(Player player, float value) {
        player.getPersistentData().putFloat(TAG, value);
    }

    // Amplifier 0 below 1.2, 1 below 2.6, 2 below 4.2, 3 below 6.0, else 4.
    private static int amplifier(float bac) {
        if (bac < 1.2f) return 0;
        if (bac < 2.6f) return 1;
        if (bac < 4.2f) return 2;
        if (bac < 6.0f) return 3;
        return 4;
    }

    public static void add(Player player, float units) {
        // Capped at 8, so more drinking past that only refreshes the effect.
        float bac = Math.min(MAX, get(player) + units);
        set(player, bac);
        refresh(player, bac);
    }

    private static void refresh(Player player, float bac) {
        // Below 0.25 the counter is reset to exactly 0 and the effect is removed.
        if (bac < SOBER_BELOW) {
            player.removeEffect(ModEffects.INTOXICATION);
            set(player, 0.0f);
            return;
        }
        // 60 s effect, hidden particles, icon shown.
        player.addEffect(new MobEffectInstance(ModEffects.INTOXICATION, 1200,
                amplifier(bac), false, false, true));
    }

    /**
     * Once a second: drain the counter and re-apply the effect when it is
     * missing, its amplifier no longer matches, or every 10 s to keep it from
     * running out.
     */
    public static void serverTick(Player player) {
        // Runs once per second, every 20 ticks.
        if (player.tickCount % 20 != 0) return;

        CompoundTag data = player.getPersistentData();
        // Players who never drank are skipped without writing the key.
        if (!data.contains(TAG)) return;

        float bac = data.getFloat(TAG);
        // Draining from the cap of 8 to below 0.25 takes about 700 seconds, roughly 11.6 minutes.
        if (bac <= 0.0f) return;

        // One unit every 90 seconds.
        bac = Math.max(0.0f, bac - 0.011111111f);
        set(player, bac);

        // The current effect is checked so the 1200-tick effect is not re-added every second.
        MobEffectInstance cur = player.getEffect(ModEffects.INTOXICATION);
        if (bac < SOBER_BELOW) {
            refresh(player, bac); // tears down the effect
        } else if (cur == null || cur.getAmplifier() != amplifier(bac)
                || player.tickCount % 200 == 0) {
            // Refreshing every 200 ticks keeps the 1200-tick effect from ever running out while
            // the counter is positive.
            refresh(player, bac);
        }
    }
}
