/*
 * Registers six simple particle types under the evrolio namespace. None of them carries extra
 * data. The name given to each one becomes its particle id. The holders resolve only once
 * PARTICLES has been registered and its registry event has fired.
 */
package com.evrolio.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModParticles {

    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "evrolio");

    /**
     * Passing false leaves the type subject to the client's particle limiter instead of forcing it
     * to spawn regardless. All six types are built the same way, so adding one means another line
     * with a new name.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SMOKE =
            PARTICLES.register("smoke", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> THREAD =
            PARTICLES.register("thread", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> EMBER =
            PARTICLES.register("ember", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> ASH =
            PARTICLES.register("ash", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SPARK =
            PARTICLES.register("spark", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FLAKE =
            PARTICLES.register("flake", () -> new SimpleParticleType(false));

    private ModParticles() {
    }
}
