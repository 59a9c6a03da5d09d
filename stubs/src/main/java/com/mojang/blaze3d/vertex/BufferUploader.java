// Stand-in for Blaze3D's BufferUploader: "draws" a mesh by counting its quads for the host.
package com.mojang.blaze3d.vertex;

public final class BufferUploader {
    private static int quads;

    private BufferUploader() {}

    public static void drawWithShader(MeshData mesh) {
        if (mesh.mode() == VertexFormat.Mode.QUADS) quads += mesh.vertexCount() / 4;
    }

    /** Quads drawn since the last reset. */
    public static int quadsDrawn() { return quads; }

    public static void resetCounts() { quads = 0; }
}
