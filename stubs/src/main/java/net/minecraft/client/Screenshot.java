// Stand-in for Minecraft's Screenshot: a blank image the size of the render target.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

public final class Screenshot {
    private Screenshot() {}

    public static NativeImage takeScreenshot(RenderTarget target) {
        return new NativeImage(target.width, target.height, false);
    }
}
