// Stand-in for Blaze3D's BufferBuilder: a vertex sink that only counts the vertices added.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private int vertices;
    private boolean building = true;

    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        if (!building) throw new IllegalStateException("BufferBuilder already built");
        vertices++;
        return this;
    }

    @Override
    public VertexConsumer setColor(int r, int g, int b, int a) { return this; }

    @Override
    public VertexConsumer setUv(float u, float v) { return this; }

    @Override
    public VertexConsumer setOverlay(int overlay) { return this; }

    @Override
    public VertexConsumer setLight(int light) { return this; }

    @Override
    public VertexConsumer setNormal(float nx, float ny, float nz) { return this; }

    /** The vertices added so far. */
    public int vertexCount() { return vertices; }

    /** Ends the buffer; an empty buffer is an error, as the name says. */
    public MeshData buildOrThrow() {
        if (!building) throw new IllegalStateException("BufferBuilder already built");
        building = false;
        if (vertices == 0) throw new IllegalStateException("BufferBuilder was empty");
        return new MeshData(vertices, mode);
    }
}
