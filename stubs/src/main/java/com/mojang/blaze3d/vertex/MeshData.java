// Stand-in for Blaze3D's MeshData: a finished buffer, reduced to its vertex count and mode.
package com.mojang.blaze3d.vertex;

public final class MeshData {
    private final int vertexCount;
    private final VertexFormat.Mode mode;

    public MeshData(int vertexCount, VertexFormat.Mode mode) {
        this.vertexCount = vertexCount;
        this.mode = mode;
    }

    public int vertexCount() { return vertexCount; }

    public VertexFormat.Mode mode() { return mode; }
}
