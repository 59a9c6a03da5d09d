// Stand-in for Blaze3D's RenderSystem: no GL, just remembers the state the mod sets.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.GlStateManager;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static boolean blend;
    private static GlStateManager.SourceFactor blendSrc = GlStateManager.SourceFactor.ONE;
    private static GlStateManager.DestFactor blendDst = GlStateManager.DestFactor.ZERO;
    private static Supplier<ShaderInstance> shader;
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];
    private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};

    private RenderSystem() {}

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    /** Ordinary alpha blending. */
    public static void defaultBlendFunc() {
        blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
    }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
        blendSrc = src;
        blendDst = dst;
    }

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier; }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        if (unit >= 0 && unit < shaderTextures.length) shaderTextures[unit] = texture;
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    public static boolean isBlendEnabled() { return blend; }

    public static GlStateManager.SourceFactor blendSource() { return blendSrc; }

    public static GlStateManager.DestFactor blendDest() { return blendDst; }

    /** The shader from the last setShader, or null if none was set. */
    public static ShaderInstance getShader() { return shader == null ? null : shader.get(); }

    /** Texture bound to the unit by setShaderTexture, or null. */
    public static ResourceLocation shaderTexture(int unit) {
        return unit >= 0 && unit < shaderTextures.length ? shaderTextures[unit] : null;
    }

    /** Copy of the current shader colour, r g b a. */
    public static float[] getShaderColor() { return shaderColor.clone(); }
}
