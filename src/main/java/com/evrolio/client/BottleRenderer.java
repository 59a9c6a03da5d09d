/*
 * Draws bottle items through BottleMesh. Every kind is scaled so that its mesh height comes out as
 * 0.84 of the item's unit box, and the fill fraction and opened flag are passed along.
 */
package com.evrolio.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.evrolio.item.BottleItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Renders the bottles as a 3D mesh, scaled to fit the item and filled by the remaining sips. */
public class BottleRenderer extends BlockEntityWithoutLevelRenderer {
	public BottleRenderer() {
		super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
	}

	@Override
	public void renderByItem(ItemStack stack, ItemDisplayContext ctx, PoseStack ps, MultiBufferSource buf, int light, int overlay) {
		// Any other item draws nothing here.
		if (!(stack.getItem() instanceof BottleItem bottle)) return;
		BottleItem.Kind kind = bottle.kind();
		// For example, a mesh 12 units tall gets unit 0.07 and ends up 0.84 tall, so bottles of
		// every kind appear the same height.
		float unit = 0.84F / BottleMesh.height(kind);
		// The float cast avoids integer division. With 3 of 6 sips left, fill is 0.5.
		float fill = BottleItem.sips(stack) / (float) kind.sips;
		ps.pushPose();
		// Centres the bottle in x and z and lifts it 0.08, so a scaled mesh reaches 0.92.
		ps.translate(0.5F, 0.08F, 0.5F);
		ps.scale(unit, unit, unit);
		BottleMesh.render(kind, ps, buf, light, fill, BottleItem.isOpened(stack));
		ps.popPose();
	}
}
