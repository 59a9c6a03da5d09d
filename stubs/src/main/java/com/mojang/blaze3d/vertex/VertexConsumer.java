// Stand-in for Blaze3D's VertexConsumer: the vertex sink the mod writes positions and attributes into.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface VertexConsumer {
    /** Starts a new vertex at this position; the setters that follow fill in its attributes. */
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int r, int g, int b, int a);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setOverlay(int overlay);

    VertexConsumer setLight(int light);

    VertexConsumer setNormal(float nx, float ny, float nz);

    /** Transforms the point by the matrix (w = 1) and adds it. */
    default VertexConsumer addVertex(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(x, y, z, new Vector3f());
        return addVertex(p.x(), p.y(), p.z());
    }

    /** Colour channels in 0..1, each scaled to 0..255. */
    default VertexConsumer setColor(float r, float g, float b, float a) {
        return setColor((int) (r * 255.0F), (int) (g * 255.0F), (int) (b * 255.0F), (int) (a * 255.0F));
    }

    /** Colour packed as 0xAARRGGBB. */
    default VertexConsumer setColor(int argb) {
        return setColor((argb >>> 16) & 0xFF, (argb >>> 8) & 0xFF, argb & 0xFF, (argb >>> 24) & 0xFF);
    }

    /** A whole vertex in one call: position, ARGB colour, uv, overlay, light and normal. */
    default void addVertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
                           float nx, float ny, float nz) {
        addVertex(x, y, z).setColor(color).setUv(u, v).setOverlay(overlay).setLight(light).setNormal(nx, ny, nz);
    }
}
