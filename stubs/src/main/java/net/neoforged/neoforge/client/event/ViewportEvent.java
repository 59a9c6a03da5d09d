// Stand-in for NeoForge's ViewportEvent: the camera, field of view and fog hooks of a frame.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.world.level.material.FogType;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Carries only the partial tick; NeoForge's ViewportEvent also gives the game renderer and camera.
 */
public abstract class ViewportEvent extends Event {
    private final double partialTick;

    protected ViewportEvent(double partialTick) { this.partialTick = partialTick; }

    public double getPartialTick() { return partialTick; }

    /**
     * No getUsedConfiguredFov here, unlike NeoForge's ComputeFov.
     */
    public static class ComputeFov extends ViewportEvent {
        private double fov;

        public ComputeFov(double partialTick, double fov) {
            super(partialTick);
            this.fov = fov;
        }

        public double getFOV() { return fov; }
        public void setFOV(double fov) { this.fov = fov; }
    }

    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw, pitch, roll;

        public ComputeCameraAngles(double partialTick, float yaw, float pitch, float roll) {
            super(partialTick);
            this.yaw = yaw;
            this.pitch = pitch;
            this.roll = roll;
        }

        public float getYaw() { return yaw; }
        public void setYaw(float yaw) { this.yaw = yaw; }
        public float getPitch() { return pitch; }
        public void setPitch(float pitch) { this.pitch = pitch; }
        public float getRoll() { return roll; }
        public void setRoll(float roll) { this.roll = roll; }
    }

    /**
     * No fog shape or scaling helpers here, unlike NeoForge's RenderFog.
     */
    public static class RenderFog extends ViewportEvent implements ICancellableEvent {
        private final FogRenderer.FogMode mode;
        private final FogType type;
        private float farPlaneDistance, nearPlaneDistance;

        public RenderFog(double partialTick, FogRenderer.FogMode mode, FogType type, float farPlaneDistance,
                         float nearPlaneDistance) {
            super(partialTick);
            this.mode = mode;
            this.type = type;
            this.farPlaneDistance = farPlaneDistance;
            this.nearPlaneDistance = nearPlaneDistance;
        }

        public FogRenderer.FogMode getMode() { return mode; }
        public FogType getType() { return type; }
        public float getFarPlaneDistance() { return farPlaneDistance; }
        public void setFarPlaneDistance(float d) { this.farPlaneDistance = d; }
        public float getNearPlaneDistance() { return nearPlaneDistance; }
        public void setNearPlaneDistance(float d) { this.nearPlaneDistance = d; }
    }

    public static class ComputeFogColor extends ViewportEvent {
        private float red, green, blue;

        public ComputeFogColor(double partialTick, float red, float green, float blue) {
            super(partialTick);
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public float getRed() { return red; }
        public void setRed(float red) { this.red = red; }
        public float getGreen() { return green; }
        public void setGreen(float green) { this.green = green; }
        public float getBlue() { return blue; }
        public void setBlue(float blue) { this.blue = blue; }
    }
}
