// Stand-in for Minecraft's ParticleOptions: what is passed to spawn a particle.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
