/*
 * Draws a full-screen layer each frame from state that SmokeClient and SnowClient update once per
 * tick. Eased values are interpolated by the partial tick, scaled by the configured haze strength,
 * and a pass is skipped below a small threshold. The passes run in a fixed order (smoke haze,
 * snow, intoxication, lighter glow, monologue), each alpha-blended over the one before. Textured
 * quads go through quad, which sets the shader tint and resets it to opaque white afterwards.
 * Blending is enabled once at the start and disabled after the monologue.
 */
package com.evrolio.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.evrolio.EvroLio;
import com.evrolio.SmokeConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/** Full-screen overlay: smoke haze, snow tint, intoxication tint, lighter glow and monologue text. */
public final class SmokeOverlay implements LayeredDraw.Layer {

    private static final ResourceLocation VIGNETTE = EvroLio.id("textures/gui/vignette.png");
    private static final ResourceLocation HAZE = EvroLio.id("textures/gui/haze.png");
    private static final ResourceLocation WARM = EvroLio.id("textures/gui/warm_glow.png");

    @Override
    public void render(GuiGraphics g, DeltaTracker delta) {
        int w = g.guiWidth(), h = g.guiHeight();
        float pt = delta.getGameTimeDeltaPartialTick(false);
        Minecraft mc = Minecraft.getInstance();
        if (mc.options.hideGui || mc.player == null || mc.level == null) return;

        float strength = SmokeConfig.HAZE_STRENGTH.get().floatValue();
        // Example: hazeO 0.2, haze 0.3, partial tick 0.5 and strength 1 give 0.25.
        float haze = SmokeClient.lerp(SmokeClient.hazeO, SmokeClient.haze, pt) * strength;
        // Adding the partial tick to game time makes the sine-driven drift and pulse move smoothly
        // between ticks.
        float gameTime = mc.level.getGameTime() + pt;

        // Flush pending GUI draws before drawing custom quads on top.
        g.flush();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        if (haze > 0.003f) {
            // Eased haze peaks near 0.95, so the 0.26 cap only matters when the strength setting
            // is above about 1.37.
            float wisp = Mth.clamp(haze * 0.2f, 0f, 0.26f);
            // Each layer is 1.5 times the screen and starts a quarter screen up and left. With the
            // first layer's ±0.12w sway, its left edge stays between -0.37w and -0.13w and its
            // right edge at or beyond 1.13w, so no edge comes into view.
            int bw = (int) (w * 1.5f), bh = (int) (h * 1.5f);
            // Two oversized haze layers drifting in different directions at
            // different paces, so the haze reads as moving smoke.
            int ox1 = -(int) (w * 0.25f + Mth.sin(gameTime * 0.012f) * w * 0.12f);
            int oy1 = -(int) (h * 0.25f + Mth.sin(gameTime * 0.007f) * h * 0.06f);
            quad(g, HAZE, ox1, oy1, ox1 + bw, oy1 + bh, 0, 0, 1, 1, 0.80f, 0.86f, 0.94f, wisp);

            int ox2 = -(int) (w * 0.25f - Mth.cos(gameTime * 0.009f) * w * 0.15f);
            int oy2 = -(int) (h * 0.25f + Mth.sin(gameTime * 0.005f + 2f) * h * 0.10f);
            // The reversed UVs flip the texture on both axes, so the two layers never line up.
            quad(g, HAZE, ox2, oy2, ox2 + bw, oy2 + bh, 1, 1, 0, 0, 0.80f, 0.86f, 0.94f, wisp * 0.7f);

            // Vignette is dark grey, never black.
            quad(g, VIGNETTE, 0, 0, w, h, 0, 0, 1, 1, 0.03f, 0.04f, 0.06f, Mth.clamp(haze * 0.6f, 0f, 0.75f));
        }

        // Snow tints the screen a pale grey-blue and adds a light vignette,
        // driven by SnowClient's eased intensity.
        float snow = SnowClient.intensity * strength;
        if (snow > 0.02f) {
            // Alpha is snow × 0.09, capped at 0.12 (about 30 of 255).
            g.fill(0, 0, w, h, argb(Mth.clamp(snow * 0.09f, 0f, 0.12f), 154, 168, 184));
            // This flush draws the batched fill before quad draws directly, so the vignette lands
            // on top of the tint.
            g.flush();
            quad(g, VIGNETTE, 0, 0, w, h, 0, 0, 1, 1, 0.82f, 0.90f, 1.00f, Mth.clamp(snow * 0.16f, 0f, 0.20f));
        }

        // --- intoxication ---------------------------------------------------
        float drunk = SmokeClient.lerp(SmokeClient.intoxO, SmokeClient.intox, pt) * strength;
        if (drunk > 0.02f) {
            // Pulsing amber vignette plus a slowly drifting warm haze layer.
            float pulse = 0.85f + 0.15f * Mth.sin(gameTime * 0.05f);
            // At full intoxication and strength 1, alpha swings between about 0.43 and 0.62 as the
            // pulse moves between 0.7 and 1.
            quad(g, VIGNETTE, 0, 0, w, h, 0, 0, 1, 1, 0.32f, 0.15f, 0.04f, Mth.clamp(drunk * 0.62f * pulse, 0f, 0.80f));
            int ox = -(int) (w * 0.25f + Mth.sin(gameTime * 0.02f) * w * 0.08f);
            quad(g, HAZE, ox, -(int) (h * 0.25f), ox + (int) (w * 1.5f), (int) (h * 1.25f), 0, 0, 1, 1, 0.90f, 0.62f, 0.30f, Mth.clamp(drunk * 0.10f, 0f, 0.14f));
        }

        // Warm, additively blended glow around the lighter flame's screen
        // position, with a slight flicker.
        long gt = mc.level.getGameTime();
        // The glow is skipped when the flame's screen position is more than 2 ticks old, so a
        // stale position does not keep glowing.
        if (SmokeClient.flameGlow > 0.02f && gt - SmokeClient.flameScreenTick <= 2) {
            float a = SmokeClient.flameGlow * (0.30f + 0.04f * Mth.sin(gameTime * 2.1f));
            // The square is sized from the screen height and centred on the flame's fractional
            // screen position.
            int size = (int) (h * 1.15f), cx = (int) (SmokeClient.flameScreenX * w), cy = (int) (SmokeClient.flameScreenY * h);
            // Source-alpha-plus-one blending only brightens what is beneath it.
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            quad(g, WARM, cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2, 0, 0, 1, 1, 1.00f, 0.78f, 0.50f, a);
            // Normal blending is restored before the monologue text is drawn.
            RenderSystem.defaultBlendFunc();
        }

        renderMonologue(mc, g, w, h, gameTime);
        RenderSystem.disableBlend();
    }

    private static int argb(float a, int r, int gr, int b) {
        // Alpha is clamped to 0..255 and the colour channels are expected to be 0..255 already.
        return (Mth.clamp((int) (a * 255f), 0, 255) << 24) | (r << 16) | (gr << 8) | b;
    }

    /** Draws one tinted, textured screen quad. */
    private static void quad(GuiGraphics g, ResourceLocation tex, int x0, int y0, int x1, int y1, float u0, float v0, float u1, float v1, float r, float gr, float b, float a) {
        RenderSystem.enableBlend();
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, tex);
        RenderSystem.setShaderColor(r, gr, b, a);
        Matrix4f m = g.pose().last().pose();
        // Vertices run bottom-left, bottom-right, top-right, top-left, with u0/v0 at the top-left
        // corner.
        BufferBuilder bb = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        bb.addVertex(m, x0, y1, 0).setUv(u0, v1);
        bb.addVertex(m, x1, y1, 0).setUv(u1, v1);
        bb.addVertex(m, x1, y0, 0).setUv(u1, v0);
        bb.addVertex(m, x0, y0, 0).setUv(u0, v0);
        BufferUploader.drawWithShader(bb.buildOrThrow());
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    private static void renderMonologue(Minecraft mc, GuiGraphics g, int w, int h, float gameTime) {
        Component text = SmokeClient.monologue;
        if (text == null || !SmokeConfig.MONOLOGUE.get()) return;
        float age = gameTime - SmokeClient.monologueStart;
        // A line shows for 200 ticks in total.
        float fadeIn = 35, hold = 110, fadeOut = 55, total = fadeIn + hold + fadeOut;
        if (age < 0 || age > total) return;
        float a = age < fadeIn ? age / fadeIn : age < fadeIn + hold ? 1f : 1f - (age - fadeIn - hold) / fadeOut;
        // This applies a smoothstep and then caps the result at 0.85. Example: at age 17.5 the
        // linear value is 0.5, the smoothstep keeps it at 0.5, and ×0.85 gives alpha 108.
        a = a * a * (3 - 2 * a) * 0.85f;
        int alpha = Mth.clamp((int) (a * 255), 0, 255);
        if (alpha < 6) return;
        Font font = mc.font;
        Component styled = text.copy().withStyle(ChatFormatting.ITALIC);
        int tw = font.width(styled);
        // The text rises 0.04 pixels per tick, about 8 pixels over its lifetime.
        int x = (w - tw) / 2, y = h - 78 - (int) (age * 0.04f);
        // The shadow is black at half the text's alpha, offset one pixel.
        g.drawString(font, styled, x + 1, y + 1, (alpha / 2) << 24, false);
        g.drawString(font, styled, x, y, (alpha << 24) | 0xc9d1db, false);
        g.flush();
    }
}
