// Stand-in for Minecraft's RenderType: a named render type, one instance per name.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();

    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    private static RenderType named(String name) {
        return TYPES.computeIfAbsent(name, RenderType::new);
    }

    /** Emissive, full-bright type for the given texture. */
    public static RenderType eyes(ResourceLocation texture) {
        return named("eyes[" + texture + "]");
    }

    /** Translucent, back-face-culled item type for the given texture (what Sheets uses). */
    public static RenderType itemEntityTranslucentCull(ResourceLocation texture) {
        return named("item_entity_translucent_cull[" + texture + "]");
    }

    /** Solid entity type for the given texture (the player's arm). */
    public static RenderType entitySolid(ResourceLocation texture) {
        return named("entity_solid[" + texture + "]");
    }

    @Override
    public String toString() { return name; }
}
