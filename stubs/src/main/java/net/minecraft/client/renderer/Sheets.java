// Stand-in for Minecraft's Sheets: the render types for the shared texture sheets.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.texture.TextureAtlas;

public final class Sheets {
    private static final RenderType TRANSLUCENT_ITEM_SHEET =
            RenderType.itemEntityTranslucentCull(TextureAtlas.LOCATION_BLOCKS);

    private Sheets() {}

    public static RenderType translucentItemSheet() { return TRANSLUCENT_ITEM_SHEET; }
}
