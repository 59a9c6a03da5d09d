// Stand-in for Minecraft's PlayerRenderer: draws the first-person arm as one 4 x 12 x 4 box.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class PlayerRenderer extends EntityRenderer<AbstractClientPlayer> {
    private static final ResourceLocation SKIN = ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png");

    /**
     * Ignores the player and uses a fixed skin; Minecraft draws that player's own skin, arm and
     * sleeve.
     */
    public void renderRightHand(PoseStack poseStack, MultiBufferSource buffers, int light, AbstractClientPlayer player) {
        arm(poseStack, buffers, light, -3.0F);
    }

    public void renderLeftHand(PoseStack poseStack, MultiBufferSource buffers, int light, AbstractClientPlayer player) {
        arm(poseStack, buffers, light, -1.0F);
    }

    /** The arm box in model pixels, hanging down from the shoulder pivot. */
    private static void arm(PoseStack poseStack, MultiBufferSource buffers, int light, float x0) {
        VertexConsumer vc = buffers.getBuffer(RenderType.entitySolid(SKIN));
        Matrix4f m = poseStack.last().pose();
        float s = 1.0F / 16.0F;
        float xa = x0 * s, xb = (x0 + 4) * s, ya = -2 * s, yb = 10 * s, za = -2 * s, zb = 2 * s;
        float[][] faces = {
                {xa, ya, za, xb, ya, za, xb, ya, zb, xa, ya, zb}, {xa, yb, zb, xb, yb, zb, xb, yb, za, xa, yb, za},
                {xa, ya, za, xa, yb, za, xb, yb, za, xb, ya, za}, {xb, ya, zb, xb, yb, zb, xa, yb, zb, xa, ya, zb},
                {xa, ya, zb, xa, yb, zb, xa, yb, za, xa, ya, za}, {xb, ya, za, xb, yb, za, xb, yb, zb, xb, ya, zb}};
        for (float[] f : faces) {
            for (int i = 0; i < 12; i += 3) {
                // Every vertex gets uv 0,0 and an up normal, unlike Minecraft's per-face values.
                vc.addVertex(m, f[i], f[i + 1], f[i + 2]).setColor(1.0F, 1.0F, 1.0F, 1.0F).setUv(0, 0)
                        .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0, 1, 0);
            }
        }
    }
}
