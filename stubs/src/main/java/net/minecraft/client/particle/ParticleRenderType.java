// Stand-in for Minecraft's ParticleRenderType.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    ParticleRenderType PARTICLE_SHEET_OPAQUE = () -> "PARTICLE_SHEET_OPAQUE";
    ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = () -> "PARTICLE_SHEET_TRANSLUCENT";
    ParticleRenderType PARTICLE_SHEET_LIT = () -> "PARTICLE_SHEET_LIT";

    String name();
}
