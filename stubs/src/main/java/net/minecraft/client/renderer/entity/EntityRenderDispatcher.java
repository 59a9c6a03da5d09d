// Stand-in for Minecraft's EntityRenderDispatcher: players get the player renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    private final PlayerRenderer playerRenderer = new PlayerRenderer();

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        // Non-players get null here; Minecraft has a renderer for every entity type.
        return entity instanceof AbstractClientPlayer ? (EntityRenderer<? super T>) playerRenderer : null;
    }
}
