// Stand-in for Minecraft's ModelManager: with no model baker every model is an empty baked model;
// the block atlas gives whole-texture sprites.
package net.minecraft.client.resources.model;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private static final BakedModel EMPTY = new SimpleBakedModel(List.of());
    /** The additional models registered by ModelEvent.RegisterAdditional. */
    public final Set<ModelResourceLocation> additionalModels = new LinkedHashSet<>();
    private final TextureAtlas blocks = new TextureAtlas(TextureAtlas.LOCATION_BLOCKS);

    public BakedModel getModel(ModelResourceLocation id) { return EMPTY; }

    public TextureAtlas getAtlas(ResourceLocation location) { return blocks; }
}
