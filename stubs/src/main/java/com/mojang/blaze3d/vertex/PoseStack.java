// Stand-in for Blaze3D's PoseStack: a real matrix stack on JOML.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of poses (position matrix plus normal matrix); starts with one identity pose. */
public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.addLast(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void translate(float x, float y, float z) {
        stack.getLast().pose.translate(x, y, z);
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    /**
     * Scales the position matrix. The normal matrix gets the inverse-transpose of the scale,
     * which for a diagonal scale is (1/x, 1/y, 1/z). A uniform scale only changes the length of
     * normals, so then just its sign is applied and normals stay unit length.
     */
    public void scale(float x, float y, float z) {
        Pose p = stack.getLast();
        p.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0.0F) p.normal.scale(-1.0F);
        } else if (x != 0.0F && y != 0.0F && z != 0.0F) {
            p.normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
        }
        // A flattening scale (a zero axis) has no inverse; the normal matrix is left as it was.
    }

    public void mulPose(Quaternionf rotation) {
        Pose p = stack.getLast();
        p.pose.rotate(rotation);
        p.normal.rotate(rotation);
    }

    public void pushPose() {
        Pose p = stack.getLast();
        stack.addLast(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal)));
    }

    public void popPose() {
        if (stack.size() <= 1) throw new IllegalStateException("popPose without a matching pushPose");
        stack.removeLast();
    }

    public Pose last() {
        return stack.getLast();
    }

    /** One entry of the stack: the position matrix and the matrix that turns normals. */
    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f pose() { return pose; }

        public Matrix3f normal() { return normal; }
    }
}
