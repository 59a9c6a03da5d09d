package com.evrolio.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;
import com.mojang.math.Axis;
import com.evrolio.EvroLio;
import com.evrolio.SmokeConfig;
import com.evrolio.client.anim.Animations;
import com.evrolio.client.anim.Timeline;
import com.evrolio.item.BottleItem;
import com.evrolio.item.CigaretteItem;
import com.evrolio.item.LighterItem;
import com.evrolio.item.LitCigaretteItem;
import com.evrolio.item.Smoking;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.RenderHandEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Draws the custom first-person hands and the held props (cigarette, lighter,
 * bottle) from the animation timelines instead of vanilla's item rendering.
 */
public final class HandRenderer {

    private HandRenderer() {}

    private static final ResourceLocation GLOW = EvroLio.id("textures/particle/glow.png");

    // Grip point of the fist, subtracted so the pose places the grip rather than the arm origin.
    private static final float FIST_X = 0.735f, FIST_Y = -0.479f, FIST_Z = -1.138f;

    /** Draws this hand; returns true when it was drawn here and vanilla should skip it. */
    public static boolean render(RenderHandEvent event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return false;
        if (!SmokeConfig.CUSTOM_HANDS.get()) return false;           // can be turned off in the config
        if (!Animations.ready()) return false;

        InteractionHand hand = event.getHand();
        Pose pose = resolve(player, hand, event.getItemStack(), event.getPartialTick());
        if (pose == null) {                                       // not one of our items
            // Forgetting the key means the ease restarts from 1 the next time one of our items
            // appears in this hand, even if it is the same one as before.
            EQUIP_KEY[hand == InteractionHand.MAIN_HAND ? 0 : 1] = -1;
            return false;
        }
        // The slot's own arm.
        HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? player.getMainArm()
                : player.getMainArm().getOpposite();
        float side = arm == HumanoidArm.RIGHT ? 1f : -1f;
        float t = player.tickCount + event.getPartialTick();
        // Cigarette and bottle timelines are authored for the right arm, the
        // lighter's for the left; mirror the sampled pose when drawn on the other arm.
        HumanoidArm authored = pose.role == Role.LIGHTER ? HumanoidArm.LEFT : HumanoidArm.RIGHT;
        // A mirror across the vertical YZ plane negates the X offset and the Y and Z rotations.
        // The X hinge rotations rot[0] and item[1] keep their sign.
        if (arm != authored) {
            pose.pos[0] = -pose.pos[0];
            pose.rot[1] = -pose.rot[1];
            pose.rot[2] = -pose.rot[2];
            pose.item[0] = -pose.item[0];
            pose.item[2] = -pose.item[2];
        }
        // Ember pulse, scaled by the interpolated calm level.
        if (pose.role == Role.CIG && (pose.lit || pose.ember > 0.02f)) {
            pose.ember += 0.1f * Mth.lerp(event.getPartialTick(), SmokeClient.calmO, SmokeClient.calm)
                    * Mth.sin(t * 0.12f);
        }
        // Idle breathing sway.
        pose.pos[0] += Mth.sin(t * 0.045f + 1.3f) * 0.004f;
        pose.pos[1] += Mth.sin(t * 0.07f) * 0.006f;
        pose.rot[0] += Mth.sin(t * 0.11f + 2.1f) * 0.8f;
        // Ease in from below when the held thing changes instead of popping in.
        pose.pos[1] -= 0.6f * ownEquip(player, hand, pose, t);
        // Main-hand swing: nudge the hand along the strike.
        float sw = event.getSwingProgress();
        if (sw > 0f && hand == InteractionHand.MAIN_HAND) {
            // The square root front-loads the sideways and vertical motion. At sw = 0.25, r = 0.5,
            // the hand moves side × -0.3 in X, 0 in Y, and -0.28 in Z.
            float r = Mth.sqrt(sw);
            pose.pos[0] += side * (-0.3f * Mth.sin(r * (float) Math.PI));
            pose.pos[1] += 0.4f * Mth.sin(r * (float) (Math.PI * 2));
            pose.pos[2] += -0.4f * Mth.sin(sw * (float) Math.PI);
        }
        if (TRACE) traceJumps(hand, pose);

        PoseStack poseStack = event.getPoseStack();
        // This must run before anything is pushed onto the stack. BASE is this hand's starting
        // matrix, and the glow quads and the published tip and flame positions are all measured
        // against it.
        captureBase(poseStack.last().pose());
        MultiBufferSource buffers = event.getMultiBufferSource();
        // Raise the block light on the arm and props while a lighter flame is up.
        int light = boostLight(event.getPackedLight(), flameLevel(player, event.getPartialTick()));

        drawArm(mc, player, poseStack, buffers, light, arm, side, pose);
        if (pose.role == Role.CIG) drawCigarette(mc, poseStack, buffers, light, pose, t);
        else if (pose.role == Role.BOTTLE) drawBottle(mc, poseStack, buffers, light, pose);
        else drawLighter(mc, player, poseStack, buffers, light, pose, t);
        // Returning true tells the caller vanilla must not draw this hand.
        return true;
    }

    // ── Pose selection + sampling ──

    /** Which prop the held item draws. */
    private enum Role { CIG, LIGHTER, BOTTLE }

    /** One hand's pose for this frame. */
    private static final class Pose {
        Role role;
        /** Hand position and wrist rotation (degrees). */
        final float[] pos = new float[3];
        final float[] rot = new float[3];
        /** Prop rotation in the hand (degrees). */
        final float[] item = new float[3];
        float ember;   // 0 dark .. 1 glowing
        float lid;     // 0 closed .. 1 fully open
        float flame;   // 0..1 flame height
        /** Remaining fraction (0 spent .. 1 full) and ash length in pixels. Defaults = a fresh stick. */
        float remaining = 1f;
        float ash = 0.25f;
        boolean lit;
        /** Held bottle, when {@link #role} is BOTTLE. */
        BottleItem bottle;
        boolean opened;
        String scene = "?";
    }

    /** Debug logging of sudden pose jumps, enabled with -Dpalesmoke.posetrace=true. */
    private static final boolean TRACE =
            Boolean.getBoolean("evrolio.posetrace");
    /**
     * Index 0 is the main hand and 1 is the off hand, as in EQUIP_KEY.
     */
    private static final float[][] LAST = new float[2][3];
    private static final boolean[] HAVE_LAST = new boolean[2];

    private static void traceJumps(InteractionHand hand, Pose pose) {
        int h = hand == InteractionHand.MAIN_HAND ? 0 : 1;
        if (HAVE_LAST[h]) {
            float dx = pose.pos[0] - LAST[h][0], dy = pose.pos[1] - LAST[h][1],
                    dz = pose.pos[2] - LAST[h][2];
            // A jump is logged when any single axis moves more than 0.05 between frames.
            if (Math.abs(dx) > 0.05f || Math.abs(dy) > 0.05f || Math.abs(dz) > 0.05f) {
                LogUtils.getLogger().info("[posetrace] {} jump dx={} dy={} dz={} scene={}",
                        hand, String.format("%.3f", dx), String.format("%.3f", dy),
                        String.format("%.3f", dz), pose.scene);
            }
        }
        System.arraycopy(pose.pos, 0, LAST[h], 0, 3);
        HAVE_LAST[h] = true;
    }

    /**
     * Returns the pose for this hand in this frame, or null when this hand
     * is left to vanilla.
     */
    private static Pose resolve(LocalPlayer player, InteractionHand hand, ItemStack stack, float pt) {
        Item item = stack.getItem();
        boolean unlit = item instanceof CigaretteItem;
        boolean lit = item instanceof LitCigaretteItem;
        boolean lighter = item instanceof LighterItem;
        if (item instanceof BottleItem bottle) {
            Pose p = new Pose();
            p.role = Role.BOTTLE;
            p.bottle = bottle;
            p.opened = BottleItem.isOpened(stack);
            // This is the fraction of sips left, e.g. 3 of 4 gives 0.75.
            p.remaining = Mth.clamp(
                    BottleItem.sips(stack) / (float) bottle.kind().sips, 0f, 1f);
            // Drinking follows the use clock; otherwise the first frame.
            Timeline tl = Animations.DRINK;
            boolean using = player.isUsingItem() && player.getUsedItemHand() == hand;
            // Outside use the clip shows its first frame. During use the time is clamped so the
            // last frame holds.
            float t = using ? Math.min(player.getTicksUsingItem() + pt, tl.length) : 0f;
            sampleRole(tl, "bot", t, p);
            p.scene = using ? "drink" : "bottle_idle";
            return p;
        }
        if (!unlit && !lit && !lighter) return null;

        Pose p = new Pose();
        p.role = lighter ? Role.LIGHTER : Role.CIG;
        p.lit = lit;
        float t = player.tickCount + pt;
        InteractionHand other = Smoking.other(hand);
        ItemStack otherStack = player.getItemInHand(other);
        if (lit) {
            p.remaining = LitCigaretteItem.remaining(stack);
            // Ash grows over each 160-tick burn cycle.
            p.ash = 0.25f + 1.55f * (LitCigaretteItem.getBurn(stack) % 160 / 160f);
        }
        // Lighting: an unlit cigarette in one hand and a lighter in the other, one of them in use.
        boolean pair = unlit && otherStack.getItem() instanceof LighterItem
                || lighter && otherStack.getItem() instanceof CigaretteItem;
        // Either hand being in use starts the lighting clip, so both hands follow the same use
        // clock.
        if (pair && player.isUsingItem()
                && (player.getUsedItemHand() == hand || player.getUsedItemHand() == other)) {
            Timeline tl = Animations.LIGHT;
            float u = Math.min(player.getTicksUsingItem() + pt, tl.length);
            sampleRole(tl, lighter ? "lit" : "cig", u, p);
            // Only the cigarette hand counts as lit, and only once the sampled ember rises above
            // 0.02.
            p.lit = unlit && p.ember > 0.02f;
            // The long scene text is only built when tracing is on.
            p.scene = TRACE
                    ? "light t=" + u + " using=" + player.getTicksUsingItem()
                      + " item=" + player.getUseItem().getItem()
                      + " hands=" + stack.getItem() + "/" + otherStack.getItem()
                    : "light";
            return p;
        }
        if (lighter) {
            // Lighter alone: play the open/close flick since the last toggle.
            boolean open = LighterItem.isOpen(stack);
            float since = SmokeClient.lighterFlickTime(hand, open, t);
            Timeline tl = open ? Animations.LIGHTER_OPEN : Animations.LIGHTER_CLOSE;
            sampleRole(tl, "lit", Math.min(since, tl.length), p);
            p.scene = "lighter_alone";
            return p;
        }
        if (lit) {
            boolean drawing = player.isUsingItem() && player.getUsedItemHand() == hand
                    && player.getUseItem().getItem() instanceof LitCigaretteItem;
            if (drawing) {
                Timeline tl = Animations.DRAW_IN;
                float u = player.getTicksUsingItem() + pt;   // past the end = hold
                sampleRole(tl, "cig", Math.min(u, tl.length), p);
                // Holding after the clip: a small two-frequency drift on top of the last frame.
                if (u > tl.length) {
                    float hold = u - tl.length;
                    p.pos[0] += Mth.sin(hold * 0.9f) * 0.0015f;
                    p.pos[1] += Mth.sin(hold * 0.6f + 1f) * 0.0020f;
                    // After the clip, the hand creeps forward by up to 0.01, reaching that over 60
                    // ticks of holding.
                    p.pos[2] += Mth.clamp(hold / 60f, 0f, 1f) * 0.010f;
                    p.ember = 1f;
                }
                p.scene = "draw";
                return p;
            }
            // The exhale clip plays only while exhaleAge is non-negative and belongs to this hand.
            if (SmokeClient.exhaleAge >= 0 && SmokeClient.exhaleHand == hand) {
                Timeline tl = Animations.DRAW_OUT;
                sampleRole(tl, "cig", Math.min(SmokeClient.exhaleAge + pt, tl.length), p);
                p.scene = "exhale";
                return p;
            }
            // Held idle: the first frame of the draw.
            sampleRole(Animations.DRAW_IN, "cig", 0, p);
            p.scene = "idle_lit";
            return p;
        }
        // Unlit stick alone: idle, no ember.
        sampleRole(Animations.DRAW_IN, "cig", 0, p);
        // With lit false and the ember at 0, no ash, ember or glow is drawn.
        p.ember = 0f;
        p.scene = "idle_unlit";
        return p;
    }

    /** Sample one role's channels into a pose. */
    private static void sampleRole(Timeline tl, String role, float t, Pose p) {
        tl.sample(role + ".pos", t, p.pos);
        tl.sample(role + ".rot", t, p.rot);
        tl.sample(role + ".item", t, p.item);
        p.ember = tl.scalar(role + ".ember", t, 0f);
        p.lid = tl.scalar(role + ".lid", t, 0f);
        p.flame = tl.scalar(role + ".flame", t, 0f);
    }

    /** Strongest lighter flame across both hands this frame, 0..1. */
    private static float flameLevel(LocalPlayer player, float pt) {
        float lvl = 0f;
        Timeline light = Animations.LIGHT;
        for (InteractionHand h : InteractionHand.values()) {
            ItemStack s = player.getItemInHand(h);
            if (s.getItem() instanceof LighterItem) {
                ItemStack o = player.getItemInHand(Smoking.other(h));
                if (o.getItem() instanceof CigaretteItem && player.isUsingItem()) {
                    // Same lit.flame channel and use clock as the held pose.
                    lvl = Math.max(lvl, Mth.clamp(light.scalar("lit.flame",
                            player.getTicksUsingItem() + pt, 0f), 0f, 1f));
                } else if (LighterItem.isOpen(s)) {
                    // An open lighter that is not lighting a cigarette counts as a full flame,
                    // whatever the flick clip shows.
                    lvl = 1f;
                }
            }
        }
        return lvl;
    }

    /** Cached check for the Colorful Lighting mod, which skips our own light boost. */
    private static Boolean colorfulLighting;

    /**
     * A null value means the mod list has not been checked yet. The result is fixed after the
     * first call.
     */
    private static boolean hasColorfulLighting() {
        if (colorfulLighting == null) {
            colorfulLighting = ModList.get().isLoaded("colorful_lighting");
        }
        return colorfulLighting;
    }

    /**
     * Raise the block component of a packed light toward 13 by `fill`, keeping sky
     * as is. Nothing without a flame, and nothing when Colorful Lighting is loaded.
     */
    private static int boostLight(int packed, float fill) {
        // Below 0.01 the flame is treated as off, and the packed value is returned unchanged.
        if (fill <= 0.01f || hasColorfulLighting()) return packed;
        // The boost never lowers existing block light. For example fill 0.5 gives round(6.5) = 7,
        // so block light 4 becomes 7 while 10 stays 10.
        int block = Math.max(LightTexture.block(packed), Math.round(fill * 13f));
        return LightTexture.pack(block, LightTexture.sky(packed));
    }

    // ── Arm ──

    /**
     * Draws the player's own arm model, placed by the pose and rotated about
     * the wrist. side = ±1.
     */
    private static void drawArm(Minecraft mc, LocalPlayer player, PoseStack poseStack, MultiBufferSource buffers,
                                int light, HumanoidArm arm, float side, Pose pose) {
        poseStack.pushPose();
        poseStack.translate(pose.pos[0] - side * FIST_X, pose.pos[1] - FIST_Y, pose.pos[2] - FIST_Z);   // place the grip where the knuckles are
        // Each translate here acts in the frame left by the rotations before it, so reordering
        // these steps moves the arm.
        poseStack.translate(side * 0.64000005f, -0.6f, -0.71999997f);                                   // first-person arm placement
        poseStack.mulPose(Axis.YP.rotationDegrees(side * 45f));
        poseStack.translate(side * -1f, 3.6f, 3.5f);
        poseStack.mulPose(Axis.ZP.rotationDegrees(side * 120f));
        poseStack.mulPose(Axis.XP.rotationDegrees(200f));
        poseStack.mulPose(Axis.YP.rotationDegrees(side * -135f));
        poseStack.translate(side * 5.6f, 0f, 0f);
        // Wrist: rotate about the wrist pivot by the pose rotation.
        float hx = -side * 0.375f, hy = 3f / 4f;
        poseStack.translate(hx, hy, 0f);
        poseStack.mulPose(Axis.XP.rotationDegrees(pose.rot[0]));  // hinge
        // Twist and tilt are multiplied by side, so on the left arm (side = -1) they turn the
        // opposite way.
        poseStack.mulPose(Axis.YP.rotationDegrees(side * pose.rot[1]));  // twist
        poseStack.mulPose(Axis.ZP.rotationDegrees(side * pose.rot[2]));  // side-tilt
        poseStack.translate(-hx, -hy, 0f);
        PlayerRenderer renderer = (PlayerRenderer) mc.getEntityRenderDispatcher().getRenderer(player);
        if (arm == HumanoidArm.RIGHT) renderer.renderRightHand(poseStack, buffers, light, player);
        else renderer.renderLeftHand(poseStack, buffers, light, player);
        poseStack.popPose();
    }

    // ── Props ──

    /**
     * Cigarette from its parts: filter, paper shortened by the remaining
     * fraction, and while burning the ash and a full-bright ember, plus a glow.
     */
    private static void drawCigarette(Minecraft mc, PoseStack poseStack, MultiBufferSource buffers, int light,
                                      Pose pose, float t) {
        ModelManager models = mc.getModelManager();
        BakedModel filter = models.getModel(ClientModEvents.partModel("cig_filter"));
        BakedModel paper = models.getModel(ClientModEvents.partModel("cig_paper"));
        BakedModel ashM = models.getModel(ClientModEvents.partModel("cig_ash"));
        BakedModel emberM = models.getModel(ClientModEvents.partModel("cig_ember"));
        float scale = SmokeConfig.CIG_SCALE.get().floatValue();

        boolean burning = pose.lit || pose.ember > 0.02f;
        // The floor of 0.04 keeps the paper from collapsing to zero length. A full stick reaches 3
        // + 9 = 12 px, while a spent one reaches 3.36 px.
        float frac = Mth.clamp(pose.remaining, 0.04f, 1f);
        float tipPx = 3f + 9f * frac;
        // Ash fades in with the ember.
        float ash = burning ? pose.ash * Mth.clamp(pose.ember * 4f, 0f, 1f) : 0f;
        // The 0.7 px covers the ember past the ash. A fresh stick at full ember ends at 12 + 0.25
        // + 0.7 = 12.95 px.
        float tipTotalPx = tipPx + ash + 0.7f;

        poseStack.pushPose();
        poseStack.translate(pose.pos[0] + SmokeConfig.CIG_OFFSET_X.get().floatValue(),
                pose.pos[1] + SmokeConfig.CIG_OFFSET_Y.get().floatValue(),
                pose.pos[2] + SmokeConfig.CIG_OFFSET_Z.get().floatValue());
        poseStack.mulPose(Axis.YP.rotationDegrees(pose.item[0]));
        poseStack.mulPose(Axis.XP.rotationDegrees(pose.item[1]));
        poseStack.mulPose(Axis.ZP.rotationDegrees(pose.item[2]));
        poseStack.scale(scale, scale, scale);
        // Front of the tip in pose space, for smoke and glow.
        Vector4f tip = poseStack.last().pose().transform(
                new Vector4f(0f, 0f, tipTotalPx / 16f, 1f));
        VertexConsumer vc = buffers.getBuffer(Sheets.translucentItemSheet());
        part(vc, filter, poseStack, 0f, 1f, 1f, 1f, 1f, 1f, light);                 // static filter
        part(vc, paper, poseStack, 3f / 16f, frac, 1f, 1f, 1f, 1f, light);          // paper, shrinks as it burns
        if (burning) {
            float e = Mth.clamp(pose.ember, 0f, 1f);
            if (ash > 0.05f) {
                part(vc, ashM, poseStack, tipPx / 16f, ash, 1f, 1f, 1f, 1f, light);
            }
            // Full-bright ember, warmer as it glows.
            part(vc, emberM, poseStack, (tipPx + ash) / 16f, 1f, 1f,
                    0.35f + 0.5f * e, 0.12f + 0.25f * e * e, 1f, LightTexture.pack(15, 15));
        }
        poseStack.popPose();
        publishTip(mc, tip);

        // Flickering ember glow.
        if (burning) {
            float e = Mth.clamp(pose.ember, 0f, 1f);
            // The flicker factor ranges from about 0.82 to 1.04.
            float flick = 0.93f + 0.07f * Mth.sin(t * 1.9f) + 0.04f * Mth.sin(t * 3.7f);
            glow(buffers, tip, (0.035f + 0.085f * e) * flick, 1f, 0.5f + 0.18f * e, 0.18f,
                    e * e * 0.95f + 0.08f);
        }
    }

    /** One part, offset and scaled along the stick's +Z axis. */
    private static void part(VertexConsumer vc, BakedModel model, PoseStack poseStack, float offZ,
                             float scaleZ, float r, float g, float b, float a, int light) {
        poseStack.pushPose();
        poseStack.translate(0f, 0f, offZ);
        poseStack.scale(1f, 1f, scaleZ);
        // The baked model spans 0..1 block space. This centres it on the stick axis before the Z
        // scale and the offset apply.
        poseStack.translate(-0.5f, -0.5f, -0.5f);
        MeshDraw.draw(model, poseStack, vc, r, g, b, a, light);
        poseStack.popPose();
    }

    private static void drawLighter(Minecraft mc, LocalPlayer player, PoseStack poseStack, MultiBufferSource buffers,
                                    int light, Pose pose, float t) {
        ModelManager models = mc.getModelManager();
        BakedModel body = models.getModel(ClientModEvents.partModel("lighter_body"));
        BakedModel lid = models.getModel(ClientModEvents.partModel("lighter_lid"));
        BakedModel flame = models.getModel(ClientModEvents.partModel("lighter_flame"));
        float scale = SmokeConfig.LIGHTER_SCALE.get().floatValue();
        float px = 0.0625f;   // one model pixel

        poseStack.pushPose();
        poseStack.translate(pose.pos[0] + SmokeConfig.LIGHTER_OFFSET_X.get().floatValue(),
                pose.pos[1] + SmokeConfig.LIGHTER_OFFSET_Y.get().floatValue(),
                pose.pos[2] + SmokeConfig.LIGHTER_OFFSET_Z.get().floatValue());
        poseStack.mulPose(Axis.YP.rotationDegrees(pose.item[0]));
        poseStack.mulPose(Axis.XP.rotationDegrees(pose.item[1]));
        poseStack.mulPose(Axis.ZP.rotationDegrees(pose.item[2]));
        poseStack.scale(scale, scale, scale);

        VertexConsumer vc = buffers.getBuffer(Sheets.translucentItemSheet());
        poseStack.pushPose();                      // body
        poseStack.translate(-0.5f, -0.4375f, -0.5f);
        MeshDraw.draw(body, poseStack, vc, 1f, 1f, 1f, 1f, light);
        poseStack.popPose();

        // Lid: swings up to -112° about its hinge.
        poseStack.pushPose();
        // Translating to the hinge and back makes the lid swing about its hinge. A lid value of 1
        // gives -112°.
        poseStack.translate(0f, 0.1875f, -0.0625f);   // hinge pivot
        poseStack.mulPose(Axis.XP.rotationDegrees(-112f * pose.lid));
        poseStack.translate(0f, -0.1875f, 0.0625f);
        poseStack.translate(-0.5f, -0.4375f, -0.5f);
        MeshDraw.draw(lid, poseStack, vc, 1f, 1f, 1f, 1f, light);
        poseStack.popPose();

        // Flame, two crossed planes.
        Vector4f flameEye = null;
        if (pose.flame > 0.02f) {
            // The height wobble ranges from 0.8 to 1.2.
            float grow = 1f + 0.10f * Mth.sin(t * 2.3f) + 0.06f * Mth.sin(t * 4.1f + 1f)
                    + 0.04f * Mth.sin(t * 7.3f);
            float tip = 0.05f * Mth.sin(t * 1.3f);    // sway
            float hx = pose.flame * (0.94f + 0.06f * Mth.sin(t * 3.1f));
            float hy = pose.flame * grow;
            for (int i = 0; i < 2; i++) {
                poseStack.pushPose();
                // Scaling between these two translates keeps the flame's base fixed at 0.2875, so
                // the flame grows upward from there.
                poseStack.translate(0f, 0.2875f, 0f);
                poseStack.mulPose(Axis.ZP.rotationDegrees(tip * 40f));
                // Two planes at 0° and 90° form the cross.
                poseStack.mulPose(Axis.YP.rotationDegrees(i * 90f));
                // Scale about the flame's base.
                poseStack.scale(hx, hy, hx);
                poseStack.translate(0f, -0.2875f, 0f);
                poseStack.translate(-0.5f, -0.4375f, -0.5f);
                MeshDraw.draw(flame, poseStack, vc, 1f, 1f, 1f, 0.95f, LightTexture.pack(15, 15));
                poseStack.popPose();
            }
            // Flame centre, rising with its height.
            flameEye = poseStack.last().pose().transform(new Vector4f(0f, (4.6f + 2.4f * pose.flame) * px, 0f, 1f));
        }
        poseStack.popPose();

        if (flameEye != null) {
            publishFlame(mc, flameEye, Mth.clamp(pose.flame, 0f, 1f));
            glow(buffers, flameEye, 0.16f * pose.flame, 1f, 0.78f, 0.45f, 0.55f * Mth.clamp(pose.flame, 0f, 1f));
        } else {
            // With no flame drawn the published glow goes to 0, and the stale flame position is
            // left as it was.
            SmokeClient.flameGlow = 0f;
        }
    }

    /**
     * The held bottle, rendered by {@link BottleMesh} in model pixels with the
     * grip at the hand, filled to the remaining fraction.
     */
    private static void drawBottle(Minecraft mc, PoseStack p, MultiBufferSource buffers, int light, Pose pose) {
        float scale = SmokeConfig.BOTTLE_SCALE.get().floatValue();
        float px = 1f / 16f;
        p.pushPose();
        p.translate(pose.pos[0] + SmokeConfig.BOTTLE_OFFSET_X.get().floatValue(),
                pose.pos[1] + SmokeConfig.BOTTLE_OFFSET_Y.get().floatValue(),
                pose.pos[2] + SmokeConfig.BOTTLE_OFFSET_Z.get().floatValue());
        p.mulPose(Axis.YP.rotationDegrees(pose.item[0]));
        p.mulPose(Axis.XP.rotationDegrees(pose.item[1]));
        p.mulPose(Axis.ZP.rotationDegrees(pose.item[2]));
        p.scale(scale, scale, scale);
        // Shift the grip to the origin, then scale to model pixels.
        p.translate(0, -BottleMesh.grip(pose.bottle.kind()) * px, 0);
        p.scale(px, px, px);
        BottleMesh.render(pose.bottle.kind(), p, buffers, light, pose.remaining, pose.opened);
        p.popPose();
    }

    // ── Glow ──

    // Pose matrix at the start of this hand's render, and its inverse.
    private static final Matrix4f BASE = new Matrix4f();
    private static final Matrix4f BASE_INV = new Matrix4f();

    private static void captureBase(Matrix4f pose) {
        BASE.set(pose);
        BASE.invert(BASE_INV);
    }

    private static Vector3f toAuthored(Vector4f poseSpace) {
        return BASE_INV.transformPosition(poseSpace.x(), poseSpace.y(), poseSpace.z(), new Vector3f());
    }

    private static void glow(MultiBufferSource buffers, Vector4f center, float size, float r, float g, float b, float a) {
        VertexConsumer vc = buffers.getBuffer(RenderType.eyes(GLOW));
        // Colour is premultiplied by alpha and alpha is then fixed at 1, so the fade is carried by
        // the colour alone. For example a = 0.5 with r = 1 gives r = 0.5.
        a = Math.min(a, 1f);
        r = Math.min(r * a, 1f);
        g = Math.min(g * a, 1f);
        b = Math.min(b * a, 1f);
        a = 1f;
        // Quad axes from the base matrix, independent of the prop's rotation.
        Vector3f right = BASE.transformDirection(new Vector3f(size, 0, 0));
        Vector3f up = BASE.transformDirection(new Vector3f(0, size, 0));
        Vector3f n = BASE.transformDirection(new Vector3f(0, 0, 1));
        float[][] c = {{-1, -1, 0, 1}, {1, -1, 1, 1}, {1, 1, 1, 0}, {-1, 1, 0, 0}};
        for (float[] v : c) {
            // Vertices are already in pose space.
            vc.addVertex(IDENTITY,
                            center.x() + v[0] * right.x() + v[1] * up.x(),
                            center.y() + v[0] * right.y() + v[1] * up.y(),
                            center.z() + v[0] * right.z() + v[1] * up.z())
                    .setColor(r, g, b, a)
                    .setUv(v[2], v[3])
                    .setOverlay(OverlayTexture.NO_OVERLAY)
                    .setLight(LightTexture.FULL_BRIGHT)
                    .setNormal(n.x(), n.y(), n.z());
        }
    }

    private static final Matrix4f IDENTITY = new Matrix4f();

    /** View-space point to world position through the main camera. */
    private static Vec3 viewToWorld(Minecraft mc, Vector3f v) {
        Camera cam = mc.gameRenderer.getMainCamera();
        Vector3f look = cam.getLookVector();
        Vector3f up = cam.getUpVector();
        Vector3f left = cam.getLeftVector();
        Vec3 c = cam.getPosition();
        // View space looks down -Z with +X to the right, so X follows the negated left vector and
        // Z follows the negated look vector.
        return new Vec3(
                c.x - left.x() * v.x() + up.x() * v.y() - look.x() * v.z(),
                c.y - left.y() * v.x() + up.y() * v.y() - look.y() * v.z(),
                c.z - left.z() * v.x() + up.z() * v.y() - look.z() * v.z());
    }

    /** Publishes the cigarette tip's world position for this frame. */
    private static void publishTip(Minecraft mc, Vector4f poseSpace) {
        if (mc.level == null) return;
        SmokeClient.tipWorld = viewToWorld(mc, toAuthored(poseSpace));
        SmokeClient.tipTick = mc.level.getGameTime();
    }

    /**
     * Publishes the flame's world position, strength and its projected
     * screen position (0..1) using the current FOV and window aspect.
     */
    private static void publishFlame(Minecraft mc, Vector4f poseSpace, float fill) {
        if (mc.level == null) return;
        Vector3f v = toAuthored(poseSpace);
        SmokeClient.flameWorld = viewToWorld(mc, v);
        SmokeClient.flameTick = mc.level.getGameTime();
        SmokeClient.flameGlow = fill;
        // Depth is floored at 0.05 so the division cannot hit zero or flip sign for points at or
        // behind the camera.
        float depth = Math.max(0.05f, -v.z());
        float tanHalf = (float) Math.tan(Math.toRadians(mc.options.fov().get() / 2.0));
        float aspect = (float) mc.getWindow().getWidth() / Math.max(1, mc.getWindow().getHeight());
        // This projects to 0..1 across the screen. A point with v.x = depth·tanHalf·aspect lands
        // on the right edge (1.0), and Y is flipped because screen Y runs downward.
        SmokeClient.flameScreenX = v.x() / (depth * tanHalf * aspect) * 0.5f + 0.5f;
        SmokeClient.flameScreenY = 0.5f - v.y() / (depth * tanHalf) * 0.5f;
        SmokeClient.flameScreenTick = mc.level.getGameTime();
    }

    // ── Equip ease ──

    /**
     * Cubic ease for the equip lift: 1 when what this hand holds changes,
     * falling to 0 over EQUIP_TICKS.
     */
    private static final int[] EQUIP_KEY = {-1, -1};
    private static final float[] EQUIP_START = new float[2];
    private static final float EQUIP_TICKS = 9f;

    private static float ownEquip(LocalPlayer player, InteractionHand hand, Pose pose, float t) {
        int i = hand == InteractionHand.MAIN_HAND ? 0 : 1;
        // Key for what this hand holds; a change restarts the ease.
        int id = switch (pose.role) {
            case CIG -> 1;
            case LIGHTER -> 2;
            case BOTTLE -> 3 + pose.bottle.kind().ordinal();   // one per bottle kind
        };
        // Keys combine the role with the slot, e.g. a cigarette in hotbar slot 4 gives 104 and an
        // off-hand lighter gives 250. Switching hotbar slots therefore replays the lift even for
        // the same kind of item.
        int key = id * 100 + (i == 0 ? player.getInventory().selected : 50);   // main hand also keys on the hotbar slot
        if (EQUIP_KEY[i] != key) {
            EQUIP_KEY[i] = key;
            EQUIP_START[i] = t;
        }
        // The lift decays cubically, e.g. 3 ticks after a change x = 0.333 and e³ = 0.296, so the
        // hand sits 0.6 × 0.296 ≈ 0.18 lower. From 9 ticks on it is 0.
        float x = Mth.clamp((t - EQUIP_START[i]) / EQUIP_TICKS, 0f, 1f);
        float e = 1f - x;
        return e * e * e;
    }
}
