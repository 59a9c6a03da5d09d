// Stand-in for Minecraft's GameRenderer: nothing is drawn; a frame runs the mod's render hooks
// and prints what they did.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.main.Main;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.material.FogType;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Draws nothing, unlike Minecraft's: renderFrame posts NeoForge's render events, runs GUI layers
 * and item renderers, and prints results.
 */
public class GameRenderer {
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");

    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    public static ShaderInstance getPositionTexShader() { return POSITION_TEX; }

    public Camera getMainCamera() { return mainCamera; }

    private boolean printing;

    /** The silent frames after each tick build none of the lines. */
    private void out(Supplier<String> line) { if (printing) Main.print(line.get()); }

    /**
     * One frame at partial tick 0: viewport events, both hands, the GUI layers, custom item renderers,
     * arm poses. The game draws a frame after every tick; the console's frame prints what it did.
     */
    public void renderFrame(boolean print) {
        printing = print;
        var player = minecraft.player;
        if (player == null) {
            out(() -> "frame: title screen");
            return;
        }
        mainCamera.setup(player);
        float pt = 0.0F;
        // Partial tick is fixed at 0 and FOV starts at 70; Minecraft passes the frame's partial
        // tick and a FOV derived from the options.
        ViewportEvent.ComputeFov fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(pt, 70.0));
        out(() -> String.format("fov 70.00 -> %.2f", fov.getFOV()));
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(
                new ViewportEvent.ComputeCameraAngles(pt, player.getYRot(), player.getXRot(), 0.0F));
        out(() -> String.format("camera yaw %.2f pitch %.2f roll %.2f", angles.getYaw(), angles.getPitch(), angles.getRoll()));
        // Fog distances here are fixed; Minecraft derives them from the render distance.
        ViewportEvent.RenderFog fog = NeoForge.EVENT_BUS.post(
                new ViewportEvent.RenderFog(pt, FogRenderer.FogMode.FOG_TERRAIN, FogType.NONE, 192.0F, 160.0F));
        out(() -> fog.isCanceled()
                ? String.format("fog near %.2f far %.2f", fog.getNearPlaneDistance(), fog.getFarPlaneDistance())
                : "fog unchanged");
        // Minecraft computes fog colour from biome, weather and time; here it is fixed.
        ViewportEvent.ComputeFogColor color = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(pt, 0.62F, 0.75F, 1.0F));
        out(() -> String.format("fog colour %.3f %.3f %.3f", color.getRed(), color.getGreen(), color.getBlue()));

        int light = LightTexture.pack(minecraft.level.getBrightness(LightLayer.BLOCK, player.blockPosition()),
                minecraft.level.getBrightness(LightLayer.SKY, player.blockPosition()));
        // The first-person hands are drawn in first person only.
        if (minecraft.options.getCameraType().isFirstPerson()) for (InteractionHand hand : InteractionHand.values()) {
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            ItemStack stack = player.getItemInHand(hand);
            RenderHandEvent e = NeoForge.EVENT_BUS.post(new RenderHandEvent(hand, new PoseStack(), buffers, light, pt, 0.0F, stack));
            out(() -> "hand " + hand.name().toLowerCase() + ": " + (e.isCanceled()
                    ? "drawn by the mod, " + buffers.vertices() + " vertices " + buffers.counts()
                    : "left to vanilla (" + stack + ")"));
        }

        int w = minecraft.getWindow().getGuiScaledWidth(), h = minecraft.getWindow().getGuiScaledHeight();
        for (Map.Entry<ResourceLocation, LayeredDraw.Layer> layer : minecraft.gui.layers.entrySet()) {
            GuiGraphics g = new GuiGraphics(w, h);
            BufferUploader.resetCounts();
            layer.getValue().render(g, DeltaTracker.of(pt));
            out(() -> "layer " + layer.getKey() + ": " + BufferUploader.quadsDrawn() + " quads, " + g.fills()
                    + " fills, text " + g.texts());
        }

        for (int slot = 0; slot < 9; slot++) renderCustom("slot " + slot, player.getInventory().items.get(slot), light);
        renderCustom("offhand", player.getInventory().offhand.get(0), light);

        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            HumanoidModel.ArmPose custom = IClientItemExtensions.of(stack).getArmPose(player, hand, stack);
            // Without a custom pose this gives only EMPTY or ITEM; Minecraft's player renderer
            // also picks bow, crossbow, spyglass and other poses from the item's use animation.
            HumanoidModel.ArmPose pose = custom != null ? custom
                    : stack.isEmpty() ? HumanoidModel.ArmPose.EMPTY : HumanoidModel.ArmPose.ITEM;
            out(() -> "arm pose " + hand.name().toLowerCase() + ": " + pose);
        }
        out(() -> "particles " + minecraft.particleEngine.particles().size() + " " + minecraft.particleEngine.countByType());
        out(() -> "sounds playing " + minecraft.getSoundManager().ticking().stream().map(s -> s.getLocation()
                + String.format(" volume %.2f", s.getVolume())).toList());
    }

    private void renderCustom(String where, ItemStack stack, int light) {
        if (stack.isEmpty()) return;
        BlockEntityWithoutLevelRenderer r = IClientItemExtensions.of(stack).getCustomRenderer();
        if (r == null) return;
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        r.renderByItem(stack, ItemDisplayContext.GUI, new PoseStack(), buffers, light, OverlayTexture.NO_OVERLAY);
        out(() -> "item " + where + " " + stack.getItem() + ": " + buffers.vertices() + " vertices " + buffers.counts());
    }
}
