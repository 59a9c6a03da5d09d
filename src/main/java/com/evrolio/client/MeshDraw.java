/*
 * Pushes every quad of a baked model straight into a vertex consumer, with positions and face
 * normals transformed by the top pose. All vertices get one packed colour and the caller's light.
 * Colour values in the model's vertex data are not read; only position and UV are taken from it.
 */
package com.evrolio.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/** Draws the baked quads of a model piece with the current pose, a single tint and the given light. */
final class MeshDraw {
	/**
	 * null comes first for quads not tied to a face, followed by each of the six faces, so every
	 * quad list of the model is visited once.
	 */
	private static final Direction[] SIDES = {null, Direction.DOWN, Direction.UP, Direction.NORTH,
			Direction.SOUTH, Direction.WEST, Direction.EAST};

	/**
	 * Rounds each channel and clamps it to 0..255 so it cannot spill into its neighbour. For
	 * example, argb(1, 1, 0.5, 0) gives 0xFFFF8000, since 0.5 * 255 + 0.5 = 128.
	 */
	static int argb(float a, float r, float g, float b) {
		return (Mth.clamp((int) (a * 255.0F + .5F), 0, 255) << 24)
				| (Mth.clamp((int) (r * 255.0F + .5F), 0, 255) << 16)
				| (Mth.clamp((int) (g * 255.0F + .5F), 0, 255) << 8)
				| Mth.clamp((int) (b * 255.0F + .5F), 0, 255);
	}

	static void draw(BakedModel model, PoseStack ps, VertexConsumer vc,
			float r, float g, float b, float a, int light) {
		PoseStack.Pose pose = ps.last();
		Matrix4f mat = pose.pose();
		Matrix3f nm = pose.normal();
		// A fixed seed keeps any random model choice stable from frame to frame.
		RandomSource rs = RandomSource.create(42L);
		Vector4f p = new Vector4f();
		Vector3f n = new Vector3f();
		int color = argb(a, r, g, b);
		for (Direction side : SIDES) {
			for (BakedQuad q : model.getQuads(null, side, rs)) {
				int[] v = q.getVertices();
				Vec3i dir = q.getDirection().getNormal();
				// The normal comes from the quad's face direction, not from its vertices, so each
				// face is shaded flat.
				nm.transform(n.set(dir.getX(), dir.getY(), dir.getZ()));
				// 8 ints per vertex: position at 0..2, uv at 4..5
				for (int i = 0; i < 4; i++) {
					// Reads four vertices per quad at a stride of 8 ints.
					int o = i * 8;
					p.set(Float.intBitsToFloat(v[o]), Float.intBitsToFloat(v[o + 1]),
							Float.intBitsToFloat(v[o + 2]), 1.0F);
					mat.transform(p);
					vc.addVertex(p.x(), p.y(), p.z(), color,
							Float.intBitsToFloat(v[o + 4]), Float.intBitsToFloat(v[o + 5]),
							OverlayTexture.NO_OVERLAY, light, n.x(), n.y(), n.z());
				}
			}
		}
	}

	private MeshDraw() {
	}
}
