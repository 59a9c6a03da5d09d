// Stand-in for Blaze3D's RenderSystem: there is no GL; the calls are accepted and do nothing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.GlStateManager;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private RenderSystem() {}

    public static void enableBlend() { }

    public static void disableBlend() { }

    public static void defaultBlendFunc() { }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) { }

    /**
     * The supplier is never called here, unlike in RenderSystem, which obtains the shader from it.
     */
    public static void setShader(Supplier<ShaderInstance> supplier) { }

    public static void setShaderTexture(int unit, ResourceLocation texture) { }

    public static void setShaderColor(float r, float g, float b, float a) { }
}
