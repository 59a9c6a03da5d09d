// Stand-in for Minecraft's TextureAtlasSprite: a sprite that spans its whole texture (uv 0..1).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation atlasLocation;
    private final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation atlasLocation, ResourceLocation name) {
        this.atlasLocation = atlasLocation;
        this.name = name;
    }

    public float getU0() { return 0.0F; }

    public float getU1() { return 1.0F; }

    public float getV0() { return 0.0F; }

    public float getV1() { return 1.0F; }

    /** Fraction 0..1 across the sprite to an atlas U. */
    public float getU(float fraction) {
        return getU0() + (getU1() - getU0()) * fraction;
    }

    /** Fraction 0..1 down the sprite to an atlas V. */
    public float getV(float fraction) {
        return getV0() + (getV1() - getV0()) * fraction;
    }

    public ResourceLocation getName() { return name; }

    @Override
    public String toString() { return "TextureAtlasSprite{" + name + " in " + atlasLocation + "}"; }
}
