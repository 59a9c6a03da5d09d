/*
 * Drives a scripted visual check from the client tick. When the title screen appears, it creates a
 * flat creative world. Once the player has existed for 60 ticks, it advances a shared counter once
 * per tick and runs the actions scheduled for that exact value. System properties choose one of
 * three scripts: a held-light probe, a lighter check, or a default run through smoking, drinking,
 * inventory, camera, intoxication and snow. Actions send commands as the player, press or release
 * the use key, change options and save PNG screenshots under the game directory's autotest folder,
 * and each script ends by stopping the client.
 */
package com.evrolio.client.dev;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.logging.LogUtils;
import com.evrolio.SmokeConfig;

import java.io.File;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.slf4j.Logger;

/**
 * Dev-only in-game verification.
 *
 * Creates a flat world, drives the test through commands and simulated key presses,
 * and saves screenshots at each phase to <gamedir>/autotest/.
 * Runs only when launched with -Dpalesmoke.autotest=true.
 */
@EventBusSubscriber(modid = "evrolio", value = Dist.CLIENT)
public final class AutoTest {
    /**
     * Read once at class load from the system property evrolio.autotest; when it is false, onTick
     * returns at once and nothing else runs.
     */
    private static final boolean ENABLED = Boolean.getBoolean("evrolio.autotest");
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Keeps createFreshLevel to a single call, even if the title screen is still showing on later
     * ticks before the level exists.
     */
    private static boolean worldRequested;
    /**
     * Script clock: -1 until the player is ready, 0 on the first ready tick, then one more on each
     * later tick; all three scripts read it through at.
     */
    private static int t = -1;

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post e) {
        if (!ENABLED) return;
        Minecraft mc = Minecraft.getInstance();

        // With no level loaded, only the title screen triggers world creation; any other screen,
        // such as a loading screen, just waits.
        if (mc.level == null) {
            if (!worldRequested && mc.screen instanceof TitleScreen) {
                worldRequested = true;
                LOGGER.info("[autotest] creating world");
                // Keeping the game running when the window loses focus lets the counter keep
                // advancing during an unattended run.
                mc.options.pauseOnLostFocus = false;
                // The millisecond timestamp gives each run a new save name, while seed 12345 with
                // the flat preset gives the same terrain every run; the settings are creative,
                // non-hardcore, peaceful, with commands allowed.
                mc.createWorldOpenFlows().createFreshLevel(
                        "autotest_" + System.currentTimeMillis(),
                        new LevelSettings("autotest", GameType.CREATIVE, false, Difficulty.PEACEFUL, true,
                                new GameRules(), WorldDataConfiguration.DEFAULT),
                        new WorldOptions(12345L, false, false),
                        registries -> registries.registryOrThrow(Registries.WORLD_PRESET)
                                .getHolderOrThrow(WorldPresets.FLAT).value().createWorldDimensions(),
                        mc.screen);
            }
            return;
        }
        LocalPlayer p = mc.player;
        // At 20 ticks per second this waits about three seconds after the player appears; t stays
        // frozen until then.
        if (p == null || p.tickCount < 60) return;          // let the world finish loading
        if (t < 0) { t = 0; LOGGER.info("[autotest] in world, running script"); }
        else t++;

        // Both properties are read on every tick, and probe wins over light; with neither set, the
        // default script runs.
        if (Boolean.getBoolean("evrolio.autotest.probe")) { probeScript(mc, p); return; }
        if (Boolean.getBoolean("evrolio.autotest.light")) { lightScript(mc, p); return; }
        script(mc, p);
    }

    /** Held-light investigation: at night, hold each candidate item in front of a wall
     *  and take a shot. Also logs the wall block state. */
    private static void probeScript(Minecraft mc, LocalPlayer p) {
        mc.options.pauseOnLostFocus = false;
        // With t > 8 and a multiple of 5, chat is first cleared at tick 10, then at 15, 20 and so
        // on, so command output does not cover shots.
        if (t > 8 && t % 5 == 0) mc.gui.getChat().clearMessages(true);
        at(0,  () -> cmd(p, "gamerule sendCommandFeedback false"));
        at(1,  () -> cmd(p, "gamemode survival"));
        at(2,  () -> cmd(p, "time set 18000"));
        at(3,  () -> cmd(p, "weather clear"));
        // A pitch of 2 degrees keeps the view almost level, so the wall fills the frame.
        at(4,  () -> p.setXRot(2.0f));
        // solid wall in front of the player
        at(6,  () -> cmd(p, "fill ~-8 ~ ~6 ~8 ~6 ~6 minecraft:white_concrete"));
        // Placement in the method does not matter, since at only compares t; this logs the block
        // one above the feet and six along z, inside the wall filled at tick 6.
        at(30, () -> LOGGER.info("[autotest] wall block at +6: {}",
                mc.level.getBlockState(p.blockPosition().offset(0, 1, 6))));

        at(10, () -> cmd(p, "item replace entity @s weapon.mainhand with minecraft:air"));
        // Each item gets 50 ticks between being placed and its shot, and the next item comes 10
        // ticks after that; for example, the torch goes in at 60, is shot at 110, and the pearl
        // follows at 120.
        at(50, () -> shot("P0_nothing"));

        at(60, () -> cmd(p, "item replace entity @s weapon.mainhand with minecraft:torch"));
        at(110, () -> shot("P1_torch"));

        at(120, () -> cmd(p, "item replace entity @s weapon.mainhand with minecraft:ender_pearl"));
        at(170, () -> shot("P2_ender_pearl"));

        at(180, () -> cmd(p, "item replace entity @s weapon.mainhand with evrolio:lighter[evrolio:open=true]"));
        at(230, () -> shot("P3_lighter_open"));

        at(240, () -> cmd(p, "item replace entity @s weapon.mainhand with evrolio:lit_cigarette"));
        at(290, () -> shot("P4_lit_cigarette"));

        at(300, () -> cmd(p, "item replace entity @s weapon.mainhand with minecraft:glowstone"));
        at(350, () -> shot("P5_glowstone"));

        // Stopping the client ends the run; nothing after tick 360 is scheduled.
        at(360, () -> { LOGGER.info("[autotest] done"); mc.stop(); });
    }

    /** Lighter / lighting investigation: closed lighter alone, open it, close it, then
     *  a cigarette in the main hand with the lighter in the offhand, held use to light. */
    private static void lightScript(Minecraft mc, LocalPlayer p) {
        mc.options.pauseOnLostFocus = false;
        if (t > 8 && t % 5 == 0) mc.gui.getChat().clearMessages(true);
        at(0, () -> cmd(p, "gamerule sendCommandFeedback false"));
        at(1, () -> cmd(p, "gamemode survival"));
        at(2, () -> cmd(p, "time set 18000"));
        at(3, () -> cmd(p, "weather clear"));
        at(5, () -> cmd(p, "item replace entity @s weapon.mainhand with evrolio:lighter"));
        at(60, () -> shot("L1_lighter_closed"));
        // open it
        at(64, () -> mc.options.keyUse.setDown(true));
        // Holding use for two ticks acts as a single click, which toggles the lighter open.
        at(66, () -> mc.options.keyUse.setDown(false));
        at(110, () -> shot("L2_lighter_open"));
        at(150, () -> shot("L2b_lighter_open"));
        // close it again
        at(152, () -> mc.options.keyUse.setDown(true));
        at(154, () -> mc.options.keyUse.setDown(false));
        at(190, () -> cmd(p, "item replace entity @s weapon.mainhand with evrolio:cigarette 5"));
        at(192, () -> cmd(p, "item replace entity @s weapon.offhand with evrolio:lighter"));
        at(230, () -> shot("L3_cig_idle"));
        // hold use to light the cigarette
        at(234, () -> mc.options.keyUse.setDown(true));
        at(258, () -> shot("L4_lighting_flame_a"));
        at(262, () -> shot("L4_lighting_flame_b"));
        // Use stays held from 234 to 284, 50 ticks, with two flame shots taken in between.
        at(284, () -> mc.options.keyUse.setDown(false));
        at(324, () -> shot("L5_lit_cigarette"));
        at(364, () -> shot("L5b_lit_cigarette"));
        at(374, () -> { LOGGER.info("[autotest] done"); mc.stop(); });
    }

    /**
     * Default run laid out in blocks, each offset from an anchor (L, D, O, B, V, S), so a block
     * can be moved by changing its anchor alone.
     */
    private static void script(Minecraft mc, LocalPlayer p) {
        mc.options.pauseOnLostFocus = false;
        at(0, () -> cmd(p, "gamerule sendCommandFeedback false"));
        at(1, () -> cmd(p, "gamemode survival"));
        // Clear chat periodically so it doesn't cover the screenshots.
        if (t > 8 && t % 5 == 0) mc.gui.getChat().clearMessages(true);
        at(2, () -> cmd(p, "time set 13400"));
        at(3, () -> cmd(p, "weather clear"));
        at(5, () -> cmd(p, "item replace entity @s weapon.mainhand with evrolio:cigarette 8"));
        at(7, () -> cmd(p, "item replace entity @s weapon.offhand with evrolio:lighter"));
        // Toggle quotes off and on and log the resulting config value.
        at(12, () -> {
            // Runs the command on the client rather than sending it to the server, then logs the
            // config value so the log shows whether each toggle took effect.
            ClientCommandHandler.runCommand("smokeanddrink quotes off");
            LOGGER.info("[autotest] quotes after 'off': {}", SmokeConfig.MONOLOGUE.get());
        });
        at(14, () -> {
            ClientCommandHandler.runCommand("smokeanddrink quotes on");
            LOGGER.info("[autotest] quotes after 'on': {}", SmokeConfig.MONOLOGUE.get());
        });

        at(30, () -> shot("01_idle_unlit"));

        // Light: hold use with the cigarette and the lighter in the offhand.
        final int L = 34;
        at(L, () -> mc.options.keyUse.setDown(true));
        // Each k is a fresh loop variable, so every lambda keeps its own value; for example, k = 3
        // fires at tick 37 and saves 02_light_03.
        for (int k : new int[]{3, 6, 9, 12, 14, 16, 18, 20, 23, 26, 29, 33, 37, 41, 45}) {
            at(L + k, () -> shot(String.format("02_light_%02d", k)));
        }
        // Released at 82, after the last light shot at 34 + 45 = 79.
        at(L + 48, () -> mc.options.keyUse.setDown(false));
        at(L + 62, () -> shot("03_idle_lit"));

        // Draw: hold use, then release and shoot the exhale.
        final int D = 110;
        at(D, () -> mc.options.keyUse.setDown(true));
        // Use is held from 110 to 150, with draw shots at 114 to 146; exhale shots follow the
        // release, from 153 to 230.
        for (int k : new int[]{4, 8, 12, 16, 24, 36}) {
            at(D + k, () -> shot(String.format("04_draw_%02d", k)));
        }
        at(D + 40, () -> mc.options.keyUse.setDown(false));
        for (int k : new int[]{3, 8, 14, 20, 28, 40, 55, 80}) {
            at(D + 40 + k, () -> shot(String.format("05_exhale_%02d", k)));
        }

        // Lighter alone in the main hand, offhand empty.
        final int O = 290;
        // O = 290 starts this block after the last exhale shot at 230.
        at(O, () -> cmd(p, "item replace entity @s weapon.mainhand with evrolio:lighter"));
        at(O + 2, () -> cmd(p, "item replace entity @s weapon.offhand with minecraft:air"));
        at(O + 20, () -> shot("06_lighter_closed"));
        at(O + 24, () -> mc.options.keyUse.setDown(true));
        at(O + 26, () -> mc.options.keyUse.setDown(false));
        for (int k : new int[]{4, 7, 10, 13, 18, 30}) {
            // Open shots are timed from the press at 314, so they land at 318 through 344.
            at(O + 24 + k, () -> shot(String.format("07_lighter_open_%02d", k)));
        }
        // close it again after the shots
        at(O + 70, () -> mc.options.keyUse.setDown(true));
        at(O + 72, () -> mc.options.keyUse.setDown(false));
        // The close click is at 360, and shots follow at 363, 366, 369 and 374.
        for (int k : new int[]{3, 6, 9, 14}) {
            at(O + 70 + k, () -> shot(String.format("08_lighter_close_%02d", k)));
        }

        // Beer: daytime, hold use to drink.
        final int B = 410;
        // Set two ticks before B = 410, so the beer segment is lit by daylight.
        at(B - 2, () -> cmd(p, "time set 6000"));
        at(B, () -> cmd(p, "item replace entity @s weapon.mainhand with evrolio:beer"));
        at(B + 20, () -> shot("09_beer_idle"));
        at(B + 24, () -> mc.options.keyUse.setDown(true));
        for (int k : new int[]{6, 12, 18, 22, 26, 30, 36, 42}) {
            at(B + 24 + k, () -> shot(String.format("10_beer_%02d", k)));
        }
        at(B + 72, () -> mc.options.keyUse.setDown(false));
        at(B + 94, () -> shot("11_beer_after"));

        // Give the drinks to the player and drop one of each on the ground in front of them
        // (pickup disabled).
        at(B + 96, () -> cmd(p, "give @s evrolio:vodka"));
        at(B + 97, () -> cmd(p, "give @s evrolio:jagermeister"));
        at(B + 98, () -> cmd(p, "give @s evrolio:beer"));
        // Summons are relative to the player: three items 0.8 blocks apart along x and 2.5 blocks
        // along z, placed where the ground shot at B + 130 looks.
        at(B + 100, () -> cmd(p, "summon item ~-0.8 ~ ~2.5 {Item:{id:\"evrolio:beer\",Count:1b},PickupDelay:32767}"));
        at(B + 101, () -> cmd(p, "summon item ~0 ~ ~2.5 {Item:{id:\"evrolio:vodka\",Count:1b},PickupDelay:32767}"));
        at(B + 102, () -> cmd(p, "summon item ~0.8 ~ ~2.5 {Item:{id:\"evrolio:jagermeister\",Count:1b},PickupDelay:32767}"));

        // The inventory opens at 520, is shot at 524 and closes at 526, so it is gone before the
        // entity log and the ground shot.
        at(B + 110, () -> mc.setScreen(new InventoryScreen(p)));
        at(B + 114, () -> shot("20_inventory"));
        at(B + 116, () -> mc.setScreen(null));
        // Item-entity probe: logs every ItemEntity with its position and the player's.
        at(B + 125, () -> {
            int n = 0;
            // Counts the ItemEntity instances among the client level's render entities, which lets
            // the log confirm the three summoned drinks arrived.
            for (Entity en : mc.level.entitiesForRendering()) {
                if (en instanceof ItemEntity ie) {
                    n++;
                    LOGGER.info("[autotest] item entity {} at {} / player {}", ie.getItem(), ie.position(), p.position());
                }
            }
            LOGGER.info("[autotest] item entities: {}", n);
        });
        at(B + 130, () -> shot("21_ground"));
        // Third person, back and front views, then back to first person.
        at(B + 131, () -> mc.options.setCameraType(CameraType.THIRD_PERSON_BACK));
        at(B + 140, () -> shot("22_third"));
        at(B + 142, () -> mc.options.setCameraType(CameraType.THIRD_PERSON_FRONT));
        at(B + 150, () -> shot("22_third_front"));
        at(B + 152, () -> mc.options.setCameraType(CameraType.FIRST_PERSON));
        // V = 590 leaves time after the camera tests, which end at 562.
        final int V = B + 180;                   // vodka sip
        at(V, () -> cmd(p, "item replace entity @s weapon.mainhand with evrolio:vodka"));
        at(V + 18, () -> shot("12a_vodka_idle"));
        at(V + 24, () -> mc.options.keyUse.setDown(true));
        at(V + 48, () -> shot("12_vodka_sip"));
        at(V + 72, () -> mc.options.keyUse.setDown(false));
        // S = 910 anchors both the jagermeister sip, which runs from 670 to 742, and the snow
        // block that follows.
        final int S = V + 320;                   // end of jagermeister sip + intoxication, start of snow
        at(S - 240, () -> cmd(p, "item replace entity @s weapon.mainhand with evrolio:jagermeister"));
        at(S - 222, () -> shot("13a_jager_idle"));
        at(S - 216, () -> mc.options.keyUse.setDown(true));
        at(S - 192, () -> shot("13_jager_sip"));
        at(S - 168, () -> mc.options.keyUse.setDown(false));

        // The effect runs for 120 seconds at amplifier 4 with particles hidden, far longer than
        // the 150 ticks until it is cleared at S.
        at(S - 150, () -> cmd(p, "effect give @s evrolio:intoxication 120 4 true"));
        at(S - 60, () -> shot("14_drunk_a"));
        at(S - 30, () -> shot("14_drunk_b"));
        at(S, () -> cmd(p, "effect clear @s evrolio:intoxication"));

        // Snow: run the snow command, shoot with and without GUI and fog, then turn it off.
        at(S + 1, () -> cmd(p, "time set 6000"));
        at(S + 2, () -> cmd(p, "item replace entity @s weapon.mainhand with minecraft:air"));
        at(S + 4, () -> cmd(p, "snow on 1.0"));
        at(S + 60, () -> shot("15_snow_a"));
        at(S + 160, () -> shot("15_snow_b"));
        // The GUI is hidden only from 910 + 200 to 910 + 205, around the single no-GUI shot.
        at(S + 200, () -> mc.options.hideGui = true);
        at(S + 204, () -> shot("15_snow_nogui"));
        at(S + 205, () -> mc.options.hideGui = false);
        // The fog setting is written directly to the config value and restored right after the
        // no-fog shot.
        at(S + 220, () -> SmokeConfig.SNOW_FOG.set(false));
        at(S + 240, () -> shot("15_snow_nofog"));
        at(S + 241, () -> SmokeConfig.SNOW_FOG.set(true));
        at(S + 260, () -> shot("15_snow_c"));
        at(S + 270, () -> cmd(p, "snow off"));
        at(S + 330, () -> shot("16_snow_off"));
        // The default run ends at tick 1250.
        at(S + 340, () -> { LOGGER.info("[autotest] done"); mc.stop(); });
    }

    /**
     * Because t rises by exactly one per call, each scheduled action runs on one tick only;
     * several actions on the same tick run in source order.
     */
    private static void at(int tick, Runnable r) { if (t == tick) r.run(); }
    /** Sends the command to the server as the player. */
    private static void cmd(LocalPlayer p, String c) { p.connection.sendCommand(c); }

    /**
     * Reads the main render target into an image that try-with-resources closes; any failure is
     * logged rather than thrown, so the script keeps going, and a later run overwrites files with
     * the same name.
     */
    private static void shot(String name) {
        Minecraft mc = Minecraft.getInstance();
        try (NativeImage img = Screenshot.takeScreenshot(mc.getMainRenderTarget())) {
            File f = new File(mc.gameDirectory, "autotest/" + name + ".png");
            f.getParentFile().mkdirs();
            img.writeToFile(f);
        } catch (Exception ex) {
            LOGGER.error("[autotest] screenshot failed", ex);
        }
    }

    /**
     * Holds only static members, so it is never instantiated.
     */
    private AutoTest() {}
}
