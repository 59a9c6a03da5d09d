// Stand-in for Minecraft's Camera: at the player's eyes, looking along the player's yaw and pitch.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0, 0, -1);
    private final Vector3f up = new Vector3f(0, 1, 0);
    private final Vector3f left = new Vector3f(-1, 0, 0);

    /** Places the camera at the entity's eyes. */
    public void setup(Entity entity) {
        // Uses the entity's current eye position and angles with no partial-tick interpolation and
        // no third-person pull-back, unlike the game's setup.
        position = entity.getEyePosition();
        float yaw = entity.getYRot(), pitch = entity.getXRot();
        rotation.rotationYXZ((float) Math.PI - yaw * ((float) Math.PI / 180F), -pitch * ((float) Math.PI / 180F), 0.0F);
        new Vector3f(0, 0, -1).rotate(rotation, forwards);
        new Vector3f(0, 1, 0).rotate(rotation, up);
        new Vector3f(-1, 0, 0).rotate(rotation, left);
    }

    public Vec3 getPosition() { return position; }
    public Vector3f getLookVector() { return forwards; }
    public Vector3f getUpVector() { return up; }
    public Vector3f getLeftVector() { return left; }
}
