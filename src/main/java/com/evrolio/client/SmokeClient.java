package com.evrolio.client;

import com.evrolio.SmokeConfig;
import com.evrolio.client.anim.Animations;
import com.evrolio.client.anim.Timeline;
import com.evrolio.item.BottleItem;
import com.evrolio.item.CigaretteItem;
import com.evrolio.item.LighterItem;
import com.evrolio.item.LitCigaretteItem;
import com.evrolio.item.Smoking;
import com.evrolio.registry.ModEffects;
import com.evrolio.registry.ModParticles;
import com.evrolio.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side smoke state, updated once per client tick.
 *
 * <p>Tracks drawing, exhaling, drinking and lighting, and decides when and how
 * strongly the haze, particles, sounds and monologue respond.
 */
public final class SmokeClient {

    /** Whether the local player is drawing on a lit cigarette. */
    public static boolean drawing;
    public static int drawTicks;

    /** Age of THIS player's own exhale, in ticks; -1 = none. */
    public static int exhaleAge = -1;
    public static InteractionHand exhaleHand = InteractionHand.MAIN_HAND;

    /** Smoke presence around you, eased. */
    public static float haze, hazeO;
    /** 0 → 1 eased while you put a cigarette to your lips. */
    public static float drawAmt, drawAmtO;
    /** 1 when your hands are idle, eased down while they are busy; scales the ember pulse. */
    public static float calm = 1f, calmO = 1f;

    /**
     * Per-hand lighter state, indexed by idx(): 0 is the main hand and 1 the off hand.
     */
    private static final boolean[] lighterOpen = new boolean[2];
    private static final boolean[] lighterSeen = new boolean[2];
    /**
     * Starting at -1000 makes a lighter that has never flicked read as long settled.
     */
    private static final float[] lighterChanged = { -1000f, -1000f };

    /** Where your own lit cigarette's tip is in the world → ember source. */
    public static Vec3 tipWorld; public static long tipTick = -100;
    /** Where your lighter's flame is (world) and on screen → glow source. */
    public static Vec3 flameWorld; public static long flameTick = -100;
    public static float flameGlow;
    public static float flameScreenX = .5f, flameScreenY = .6f; public static long flameScreenTick = -100;

    /** Current monologue line and the game time it started. */
    public static Component monologue; public static long monologueStart = -100000;
    /**
     * Far in the past, so the 560-tick gap never blocks the first line.
     */
    private static long lastMonologue = -100000;
    /** 0..1 intoxication, eased — drives the overlay pass and the monologue choice. */
    public static float intox, intoxO;

    // --- drinking ----------------------------------------------------------
    /** Drinking state: set while a bottle is in use, checked once it ends. */
    private static boolean wasDrinking;
    /**
     * Copied on every tick of the drink, because use has already stopped by the time the length is
     * checked.
     */
    private static int drinkTicks;
    private static InteractionHand drinkHand = InteractionHand.MAIN_HAND;

    private static int idx(InteractionHand h) { return h == InteractionHand.MAIN_HAND ? 0 : 1; }

    /** Ticks since this hand's lighter last changed between open and shut. */
    public static float lighterFlickTime(InteractionHand hand, boolean open, float now) {
        int i = idx(hand);
        // The first sighting records the state without counting as a flick.
        if (!lighterSeen[i]) { lighterSeen[i] = true; lighterOpen[i] = open; lighterChanged[i] = -1000f; }
        else if (lighterOpen[i] != open) { lighterOpen[i] = open; lighterChanged[i] = now; }
        // With a change at 480 and now at 500, this returns 20.
        return now - lighterChanged[i];
    }

    /** Forgets the remembered lighter states, so the next state seen counts as
     *  the initial one rather than a flick. */
    public static void forgetLighters() { lighterSeen[1] = lighterSeen[0] = false; }

    /**
     * Runs once per client tick. With no player or level the state is reset; while paused it is
     * frozen. The previous values are saved before any easing so the overlay can interpolate
     * between the last two ticks.
     */
    public static void tick(Minecraft mc) {
        // Snow first: it resets itself with no world and freezes itself while paused.
        SnowClient.tick(mc);
        LocalPlayer p = mc.player; ClientLevel level = mc.level;
        if (p == null || level == null) { reset(); return; }
        if (mc.isPaused()) return;
        hazeO = haze; drawAmtO = drawAmt; intoxO = intox;
        // Ease toward the intoxication effect's level: rises faster than it falls.
        MobEffectInstance drunk = p.getEffect(ModEffects.INTOXICATION);
        // Amplifier 0 gives 0.2 and amplifier 4 gives 1.0. Without the effect the target is 0.
        float intoxTarget = drunk == null ? 0f : (drunk.getAmplifier() + 1) / 5f;
        // Closes 2% of the gap per tick while rising and 1% while falling. From 0 toward 0.2, the
        // first tick adds 0.004.
        intox += (intoxTarget - intox) * (intoxTarget > intox ? .020f : .010f);

        // --- drinking ---------------------------------------------------------
        ItemStack used = p.isUsingItem() ? p.getUseItem() : ItemStack.EMPTY;
        if (used.getItem() instanceof BottleItem) {
            wasDrinking = true; drinkTicks = p.getTicksUsingItem(); drinkHand = p.getUsedItemHand();
        } else if (wasDrinking) {
            // Drinking just ended; a long enough drink starts an exhale and may
            // bring up a monologue line.
            wasDrinking = false;
            // Only a drink of at least 44 ticks counts.
            if (drinkTicks >= 44) { exhaleAge = 0; exhaleHand = drinkHand; maybeMonologue(level, p); }
            drinkTicks = 0;
        }

        boolean nowDrawing = used.getItem() instanceof LitCigaretteItem;
        // Drawing cancels any running exhale, and the exhale follows the hand that drew.
        if (nowDrawing) { drawing = true; drawTicks = p.getTicksUsingItem(); exhaleAge = -1; exhaleHand = p.getUsedItemHand(); }
        else {
            // This must run before drawing and drawTicks are cleared. A draw shorter than
            // MIN_DRAG_TICKS ends with no exhale.
            if (drawing && drawTicks >= Smoking.MIN_DRAG_TICKS) beginExhale(mc, p, level);
            drawing = false; drawTicks = 0;
        }
        Timeline out = Animations.DRAW_OUT;
        // The exhale lasts DRAW_OUT's length plus 4 ticks, but at least 100. A length of 60 gives
        // 100; a length of 120 gives 124. Without a timeline it ends after one tick.
        if (exhaleAge >= 0) { exhaleAge++; if (out == null || exhaleAge > Math.max(out.length + 4, 100)) exhaleAge = -1; }

        // --- calmness: drops quickly while your hands are busy, returns slowly ---
        boolean handBusy = nowDrawing || (exhaleAge >= 0 && out != null && exhaleAge <= out.length + 4)
            || used.getItem() instanceof CigaretteItem || used.getItem() instanceof LighterItem;

        calmO = calm;
        // Falls 30% of the way to 0 per busy tick and returns 3.5% of the way to 1 per idle tick.
        calm += (((handBusy ? 0f : 1f) - calm) * (handBusy ? .30f : .035f));

        // Fire the lighting timeline's events as their ticks pass.
        Timeline light = Animations.LIGHT;
        boolean lighting = light != null && (used.getItem() instanceof CigaretteItem || used.getItem() instanceof LighterItem);
        if (lighting) {
            float t = p.getTicksUsingItem();
            // Events are fired for the interval (lastLightT, t], so each one fires once per use.
            // Starting from -1 lets an event at tick 0 fire.
            for (Timeline.Event ev : light.events) if (ev.t() > lastLightT && ev.t() <= t) fire(level, ev.name());
            lastLightT = t;
        } else {
            // Cleared so the next use replays the timeline from its start.
            lastLightT = -1;
            // A held lighter that was just opened strikes once, 12 ticks later.
            for (InteractionHand h : InteractionHand.values()) {
                int i = idx(h); if (!lighterOpen[i]) continue;
                if (!(p.getItemInHand(h).getItem() instanceof LighterItem)) continue;
                float since = p.tickCount - lighterChanged[i];
                // The window is one tick wide, so only one tick can fall in it and the strike
                // fires once per opening.
                if (since >= 12 && since < 13) fire(level, "strike");
            }
        }

        // --- your smoke presence ------------------------------------------
        float target = 0;
        if (holdsLit(p)) target = 0.07f;
        // A draw ramps from 0.30 to 0.65 over 40 ticks; 20 ticks gives 0.475.
        if (drawing) target = Math.max(target, 0.30f + 0.35f * Math.min(1, drawTicks / 40f));
        // An exhale starts at 0.95 and falls linearly to 0 at age 130.
        if (exhaleAge >= 0) target = Math.max(target, 0.95f * Math.max(0, 1 - exhaleAge / 130f));
        // Rises 10% of the gap per tick and falls 3.5%.
        haze += (target - haze) * (target > haze ? .10f : .035f);
        drawAmt += (((drawing ? 1f : 0f) - drawAmt) * .16f);

        ambientParticles(level, p);
    }

    private static float lastLightT = -1;

    private static void reset() {
        drawing = false; drawTicks = 0; exhaleAge = -1; hazeO = haze = 0f; drawAmtO = drawAmt = 0f;
        intoxO = intox = 0f;
        wasDrinking = false; monologue = null; lastMonologue = -100000;
        lighterSeen[0] = lighterSeen[1] = false;
        tipTick = flameTick = flameScreenTick = -100;
    }

    private static boolean holdsLit(Player p) {
        return p.getMainHandItem().getItem() instanceof LitCigaretteItem
            || p.getOffhandItem().getItem() instanceof LitCigaretteItem;
    }

    private static void beginExhale(Minecraft mc, LocalPlayer p, ClientLevel level) {
        exhaleAge = 0;
        // Starts the drone only if its volume is above 0 and it isn't already playing, so repeated
        // exhales don't stack it.
        if (SmokeConfig.DRONE_VOLUME.get() > 0 && (drone == null || !mc.getSoundManager().isActive(drone))) {
            drone = SimpleSoundInstance.forUI(ModSounds.HAZE.get(), 1f, SmokeConfig.DRONE_VOLUME.get().floatValue());
            mc.getSoundManager().play(drone);
        }
        maybeMonologue(level, p);
    }

    /**
     * Parallel arrays: CAT_SIZE[i] is the number of lines in category CATS[i], keyed 1..size. A
     * new category needs an entry in both.
     */
    private static final String[] CATS = { "default", "rain", "night", "cave", "low_health", "snow", "drunk" };
    private static final int[] CAT_SIZE = { 8, 5, 5, 5, 5, 5, 5 };

    private static void maybeMonologue(ClientLevel level, LocalPlayer p) {
        if (!SmokeConfig.MONOLOGUE.get()) return;
        long now = level.getGameTime(); RandomSource r = level.random;
        // Lines are at least 560 ticks apart, and a quarter of the remaining chances are skipped.
        if (now - lastMonologue < 560 || r.nextFloat() > 0.75f) return;
        BlockPos pos = p.blockPosition(); int cat = 0;
        // 75% of lines try the situations in priority order. Otherwise, or when none match, the
        // default category is used.
        if (r.nextFloat() > 0.25f) {
            // Time within the day; night counts from 13000 to 23000.
            long dayTime = level.getDayTime() % 24000;
            if (p.getHealth() <= 6) cat = 4;
            else if (intox > 0.3f) cat = 6;
            else if (SnowClient.snowing()) cat = 5;
            else if (level.isRaining() && level.dimension() == Level.OVERWORLD) cat = 1;
            else if (!level.canSeeSky(pos.above()) && pos.getY() < 55) cat = 3;
            else if (level.dimension() == Level.OVERWORLD && dayTime >= 13000 && dayTime <= 23000) cat = 2;
        }
        int id = 1 + r.nextInt(CAT_SIZE[cat]);
        monologue = Component.translatable("evrolio.monologue." + CATS[cat] + "." + id);
        monologueStart = now; lastMonologue = now;
    }

    /** An animation event fired. Feeds the smoke systems; moves nothing. */
    private static void fire(ClientLevel level, String name) {
        RandomSource r = level.random;
        long gt = level.getGameTime();
        switch (name) {
            case "ignite" -> {
                // A tip position more than 3 ticks old is treated as stale and nothing is spawned.
                if (tipWorld == null || gt - tipTick > 3) return;
                for (int i = 0; i < 3; i++) level.addParticle(ModParticles.EMBER.get(),
                    tipWorld.x, tipWorld.y, tipWorld.z,
                    (r.nextDouble() - .5) * .02, .01 + r.nextDouble() * .02, (r.nextDouble() - .5) * .02);
                for (int i = 0; i < 4; i++) level.addParticle(ModParticles.THREAD.get(),
                    tipWorld.x, tipWorld.y, tipWorld.z,
                    (r.nextDouble() - .5) * .006, .012 + r.nextDouble() * .01, (r.nextDouble() - .5) * .006);
            }
            case "strike" -> {
                if (flameWorld == null || gt - flameTick > 3) return;
                for (int i = 0; i < 7; i++) level.addParticle(ModParticles.SPARK.get(),
                    flameWorld.x, flameWorld.y - .04, flameWorld.z,
                    (r.nextDouble() - .5) * .07, .01 + r.nextDouble() * .05, (r.nextDouble() - .5) * .07);
            }
            default -> {}
        }
    }

    /** Smoke from every player's lit cigarette: thread, ash, embers. */
    private static void ambientParticles(ClientLevel level, LocalPlayer me) {
        RandomSource r = level.random; long gt = level.getGameTime();
        Minecraft mc = Minecraft.getInstance();
        boolean firstPerson = mc.options.getCameraType().isFirstPerson();
        for (Player pl : level.players()) {
            for (InteractionHand h : InteractionHand.values()) {
                ItemStack s = pl.getItemInHand(h);
                if (!(s.getItem() instanceof LitCigaretteItem)) continue;
                boolean drawingNow = pl.isUsingItem() && pl.getUsedItemHand() == h;
                Vec3 tip = tipFor(pl, h, me, firstPerson, gt, drawingNow);
                // A thread is spawned on every other game tick, and never while that hand is
                // drawing.
                if (gt % 2 == 0 && !drawingNow)
                    level.addParticle(ModParticles.THREAD.get(), tip.x, tip.y, tip.z, (r.nextDouble() - .5) * .004, .01 + r.nextDouble() * .006, (r.nextDouble() - .5) * .004);
                // Ash falls with a 1-in-70 chance per tick for each lit cigarette.
                if (r.nextInt(70) == 0)
                    level.addParticle(ModParticles.ASH.get(), tip.x, tip.y, tip.z, (r.nextDouble() - .5) * .004, -.004, (r.nextDouble() - .5) * .004);
                if (drawingNow && r.nextInt(4) == 0 && pl != me)
                    level.addParticle(ModParticles.EMBER.get(), tip.x, tip.y, tip.z, (r.nextDouble() - .5) * .01, .01, (r.nextDouble() - .5) * .01);
            }
        }
    }

    private static Vec3 tipFor(Player pl, InteractionHand h, LocalPlayer me, boolean firstPerson, long gt, boolean drawingNow) {
        // In first person the tracked tip is used when it is at most 2 ticks old; otherwise the
        // tip is estimated from the body.
        if (pl == me && firstPerson && tipWorld != null && gt - tipTick <= 2) return tipWorld;
        HumanoidArm arm = h == InteractionHand.MAIN_HAND ? pl.getMainArm() : pl.getMainArm().getOpposite();
        float side = arm == HumanoidArm.RIGHT ? 1 : -1;
        double yaw = Math.toRadians(pl.yBodyRot);
        // At yaw 0 forward is +Z and right is -X. side mirrors the offset for a left-hand
        // cigarette.
        Vec3 fwd = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
        Vec3 right = new Vec3(-Math.cos(yaw), 0, -Math.sin(yaw));
        // When drawing, the tip sits at the mouth: 0.30 ahead of the eyes, 0.20 below them and
        // 0.06 toward the hand.
        if (drawingNow) return pl.getEyePosition().add(fwd.scale(.30)).add(0, -.20, 0).add(right.scale(.06 * side));
        // At rest the tip is at hand height, 1.12 above the feet or 0.95 when crouching, and 0.36
        // out to the side and forward.
        double y = pl.getY() + (pl.isCrouching() ? .95 : 1.12);
        return new Vec3(pl.getX(), y, pl.getZ()).add(right.scale(.36 * side)).add(fwd.scale(.36));
    }

    private static SoundInstance drone;

    private SmokeClient() {}

    /**
     * Takes prev and cur first; Mth.lerp takes the partial tick first.
     */
    public static float lerp(float prev, float cur, float pt) { return Mth.lerp(pt, prev, cur); }
}
