// Stand-in for Blaze3D's BufferUploader: "draws" a mesh by adding it to counters a host can read.
package com.mojang.blaze3d.vertex;

public final class BufferUploader {
    private static int draws;
    private static int vertices;
    private static int quads;

    private BufferUploader() {}

    public static synchronized void drawWithShader(MeshData mesh) {
        draws++;
        vertices += mesh.vertexCount();
        if (mesh.mode() == VertexFormat.Mode.QUADS) quads += mesh.vertexCount() / 4;
    }

    /** Quads drawn since the last reset (QUADS meshes only). */
    public static synchronized int quadsDrawn() { return quads; }

    /** Vertices drawn since the last reset, in any mode. */
    public static synchronized int verticesDrawn() { return vertices; }

    /** Calls to drawWithShader since the last reset. */
    public static synchronized int drawCalls() { return draws; }

    public static synchronized void resetCounts() {
        draws = 0;
        vertices = 0;
        quads = 0;
    }
}
