// Stand-in for Minecraft's OverlayTexture: the "no overlay" coordinate.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** No hurt flash or white flash: u = 0, v = 10 packed as u | v << 16. */
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {}
}
