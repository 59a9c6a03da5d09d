// Stand-in for Blaze3D's DefaultVertexFormat: the named vertex layouts the mod asks for.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat POSITION_TEX = new VertexFormat("POSITION_TEX");
    public static final VertexFormat POSITION_COLOR = new VertexFormat("POSITION_COLOR");
    public static final VertexFormat NEW_ENTITY = new VertexFormat("NEW_ENTITY");
    public static final VertexFormat BLOCK = new VertexFormat("BLOCK");

    private DefaultVertexFormat() {}
}
