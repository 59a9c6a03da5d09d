// Stand-in for Minecraft's BlockPos: an immutable block position.
package net.minecraft.core;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z));
    }

    public static BlockPos containing(Vec3 v) { return containing(v.x, v.y, v.z); }

    /**
     * Always a new instance here; Minecraft returns the same one when every delta is zero.
     */
    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos above() { return offset(0, 1, 0); }
    public BlockPos below() { return offset(0, -1, 0); }
    public BlockPos relative(Direction d) {
        return offset(d.getNormal().getX(), d.getNormal().getY(), d.getNormal().getZ());
    }

    public Vec3 getCenter() { return new Vec3(x + 0.5, y + 0.5, z + 0.5); }
}
