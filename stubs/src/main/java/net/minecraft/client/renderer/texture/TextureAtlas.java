// Stand-in for Minecraft's TextureAtlas: hands out one whole-texture sprite per name, made on demand.
package net.minecraft.client.renderer.texture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    /** The block atlas, which items share. */
    public static final ResourceLocation LOCATION_BLOCKS =
            ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");

    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new ConcurrentHashMap<>();

    public TextureAtlas(ResourceLocation location) {
        this.location = location;
    }

    public TextureAtlasSprite getSprite(ResourceLocation name) {
        return sprites.computeIfAbsent(name, n -> new TextureAtlasSprite(location, n));
    }

    public ResourceLocation location() { return location; }
}
