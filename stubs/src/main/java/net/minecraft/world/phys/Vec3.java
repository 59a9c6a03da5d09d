// Stand-in for Minecraft's Vec3: an immutable double vector.
package net.minecraft.world.phys;

/**
 * No equals or hashCode here, unlike Minecraft's Vec3, so equal vectors are not equal objects.
 */
public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);

    public final double x, y, z;

    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public Vec3 add(Vec3 o) { return new Vec3(x + o.x, y + o.y, z + o.z); }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 scale(double f) { return new Vec3(x * f, y * f, z * f); }
    public double distanceToSqr(double ox, double oy, double oz) {
        double dx = x - ox, dy = y - oy, dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }
    public double x() { return x; }
    public double y() { return y; }
    public double z() { return z; }

    @Override
    public String toString() { return String.format("(%.2f, %.2f, %.2f)", x, y, z); }
}
