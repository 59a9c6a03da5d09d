// Stand-in for Blaze3D's DefaultVertexFormat: the named vertex layouts the mod asks for.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat POSITION_TEX = new VertexFormat("POSITION_TEX");

    private DefaultVertexFormat() {}
}
