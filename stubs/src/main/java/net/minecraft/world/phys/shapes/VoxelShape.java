// Stand-in for Minecraft's VoxelShape: a box from the block's floor up to a height.
package net.minecraft.world.phys.shapes;

public class VoxelShape {
    private final float height;

    public VoxelShape(float height) { this.height = height; }

    public boolean isEmpty() { return height <= 0.0F; }

    public float height() { return height; }
}
