/*
 * Client-side smoke puff particle with two tunings, a wide slow plume and a thin faint thread,
 * chosen by Kind through the two providers. The constructor randomises lifetime, start and end
 * size, peak opacity, drag, rise rate, sway phases, roll and grey tone once per puff. Each tick
 * then applies drag and rise to the velocity, adds a sine/cosine curl, rolls, moves and recomputes
 * opacity from age. Rendering size is worked out separately by getQuadSize from the same
 * age-to-lifetime fraction, so size and opacity stay in step.
 */
package com.evrolio.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * One class drives both smoke kinds; the difference is the {@link Kind} and
 * the spawn velocity the emitter passes in. Velocity drives drift,
 * and it's slow — smoke should hang, not escape.
 */
public class SmokeParticle extends TextureSheetParticle {

    public enum Kind { PLUME, THREAD }

    private final Kind kind;
    private final float size0;
    private final float size1;
    private final float peakAlpha;
    private final float friction;
    private final float buoyancy;
    private final float phaseA;
    private final float phaseB;
    private final float rollSpeed;

    protected SmokeParticle(ClientLevel level, double x, double y, double z,
                            double vx, double vy, double vz,
                            SpriteSet sprites, Kind kind) {
        // Velocity is assigned right after the super call, so the emitter's values are used
        // exactly as passed, whatever the base constructor set.
        super(level, x, y, z, 0, 0, 0);
        this.kind = kind;
        this.xd = vx;
        this.yd = vy;
        this.zd = vz;
        // With physics off, move() ignores block collisions, so smoke passes through blocks.
        this.hasPhysics = false;

        this.pickSprite(sprites);

        // The speed at spawn only matters for plumes, where faster puffs end larger.
        float speed = (float) Math.sqrt(vx * vx + vy * vy + vz * vz);

        if (kind == Kind.PLUME) {
            // Plumes live 100 to 179 ticks.
            this.lifetime = 100 + this.random.nextInt(80);
            this.size0 = 0.07f + this.random.nextFloat() * 0.05f;
            // For example, a launch speed of 0.05 adds 0.1 to the final size.
            this.size1 = 0.42f + this.random.nextFloat() * 0.34f + speed * 2.0f;
            this.peakAlpha = 0.30f + this.random.nextFloat() * 0.16f;
            this.friction = 0.955f;
            this.buoyancy = 0.00055f;
        } else {
            // The thin thread is shorter-lived, smaller and fainter than a plume.
            this.lifetime = 80 + this.random.nextInt(70);
            this.size0 = 0.022f + this.random.nextFloat() * 0.010f;
            this.size1 = 0.17f + this.random.nextFloat() * 0.12f;
            this.peakAlpha = 0.17f + this.random.nextFloat() * 0.08f;
            this.friction = 0.975f;
            this.buoyancy = 0.0011f;
        }

        // Each puff meanders on its own slow cycle.
        this.phaseA = this.random.nextFloat() * Mth.TWO_PI;
        this.phaseB = this.random.nextFloat() * Mth.TWO_PI;
        // The roll rate lies within ±0.0175 radians per tick, in either direction.
        this.rollSpeed = (this.random.nextFloat() - 0.5f) * 0.035f;
        this.roll = this.oRoll = this.random.nextFloat() * Mth.TWO_PI;

        // A faint warm-neutral grey rather than pure white.
        float tone = 0.8f + this.random.nextFloat() * 0.12f;
        this.rCol = tone * 0.96f;
        this.gCol = tone;
        this.bCol = Math.min(1.0f, tone * 1.07f);

        // Opacity starts at zero and is raised by tick(), so a puff never pops in at full
        // strength.
        this.alpha = 0.0f;
        this.quadSize = this.size0;
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;

        // The check uses the old age and then increments it, so everything below sees the new age.
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }

        // Decaying velocity + a constant rise produces the plume's
        // "shoot out, hang, drift" profile.
        this.xd *= this.friction;
        // Vertical speed settles where drag equals rise, at buoyancy / (1 - friction). That is
        // about 0.012 blocks per tick for a plume (0.00055 / 0.045) and 0.044 for a thread.
        this.yd = this.yd * this.friction + this.buoyancy;
        this.zd *= this.friction;

        // Turbulence: a sine on x and a cosine on z with different rates and
        // per-puff phases.
        float curl = this.kind == Kind.PLUME ? 0.0011f : 0.0016f;
        this.xd += Mth.sin(this.age * 0.095f + this.phaseA) * curl;
        this.zd += Mth.cos(this.age * 0.083f + this.phaseB) * curl;

        this.oRoll = this.roll;
        this.roll += this.rollSpeed;

        this.move(this.xd, this.yd, this.zd);

        float lifeT = (float) this.age / this.lifetime;
        // Fade-in reaches full strength at age 9.
        float fadeIn = Math.min(1.0f, this.age / 9.0f);
        // Presence holds most of the way through, then exits gently.
        float fadeOut = 1.0f - smooth((lifeT - 0.30f) / 0.70f);
        // For example, at lifeT 0.65 the ramp input is 0.5, smooth gives 0.5, and alpha is half of
        // peakAlpha. Up to lifeT 0.30, fadeOut stays at 1.
        this.alpha = this.peakAlpha * fadeIn * fadeOut;
    }

    @Override
    public float getQuadSize(float partialTicks) {
        // Adding partialTicks makes size grow smoothly between ticks. The clamp holds the size at
        // size1 once age passes lifetime.
        float life = Mth.clamp((this.age + partialTicks) / this.lifetime, 0.0f, 1.0f);
        // Cloud-like: blooms fast, then expands slower and slower.
        float eased = 1.0f - (1.0f - life) * (1.0f - life);
        return Mth.lerp(eased, this.size0, this.size1);
    }

    /**
     * Smoothstep: 0 at t≤0, 1 at t≥1, 0.5 at t=0.5, and flat at both ends.
     */
    private static float smooth(float t) {
        t = Mth.clamp(t, 0.0f, 1.0f);
        return t * t * (3.0f - 2.0f * t);
    }

    @Override
    public ParticleRenderType getRenderType() {
        // A translucent sheet is needed because alpha changes every tick.
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    /**
     * Sets up plume puffs. The particle type is ignored and the spawn velocity goes straight to
     * the particle.
     */
    public static final class PlumeProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public PlumeProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Nullable
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double vx, double vy, double vz) {
            return new SmokeParticle(level, x, y, z, vx, vy, vz, this.sprites, Kind.PLUME);
        }
    }

    /**
     * Same as the plume provider, but it builds the thread kind.
     */
    public static final class ThreadProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public ThreadProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Nullable
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double vx, double vy, double vz) {
            return new SmokeParticle(level, x, y, z, vx, vy, vz, this.sprites, Kind.THREAD);
        }
    }
}
