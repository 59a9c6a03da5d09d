// Stand-in for Minecraft's BakedQuad: packed vertex data of one quad and the face it points to.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

public class BakedQuad {
    /** Ints per vertex: x, y, z (float bits), colour, u, v (float bits), light, normal. */
    private static final int VERTEX_STRIDE = 8;

    private final int[] vertices;
    private final Direction direction;

    public BakedQuad(int[] vertices, Direction direction) {
        if (vertices.length != 4 * VERTEX_STRIDE)
            throw new IllegalArgumentException("A quad needs " + 4 * VERTEX_STRIDE + " ints, got " + vertices.length);
        this.vertices = vertices;
        this.direction = direction;
    }

    /** The packed data itself, not a copy. */
    public int[] getVertices() { return vertices; }

    public Direction getDirection() { return direction; }
}
