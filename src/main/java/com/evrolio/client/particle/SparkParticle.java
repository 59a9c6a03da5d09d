package com.evrolio.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * The small hot bits around a cigarette and a lighter: embers glowing up
 * from the tip, sparks thrown by the lighter's strike, and ash falling from
 * the tip. One class drives all three; the {@link Kind} sets the rules.
 */
public class SparkParticle extends TextureSheetParticle {

    public enum Kind { EMBER, SPARK, ASH }

    private final Kind kind;
    private final float size0;
    private final float friction;
    private final float phase;

    protected SparkParticle(ClientLevel level, double x, double y, double z,
                            double vx, double vy, double vz,
                            SpriteSet sprites, Kind kind) {
        // Velocity is assigned below instead of through super, so the emitter's values are used as
        // passed.
        super(level, x, y, z, 0, 0, 0);
        this.kind = kind;
        this.xd = vx;
        this.yd = vy;
        this.zd = vz;
        this.pickSprite(sprites);
        this.phase = this.random.nextFloat() * Mth.TWO_PI;

        switch (kind) {
            case EMBER -> {
                // A short-lived orange glow that drifts up and dims.
                this.lifetime = 12 + this.random.nextInt(10);
                this.size0 = 0.012f + this.random.nextFloat() * 0.008f;
                this.gravity = -0.02f;
                this.friction = 0.92f;
                this.hasPhysics = false;
                this.rCol = 1.0f;
                this.gCol = 0.45f + this.random.nextFloat() * 0.2f;
                this.bCol = 0.12f;
            }
            case SPARK -> {
                // Thrown out by the strike, pulled down, gone in under half a second.
                this.lifetime = 5 + this.random.nextInt(6);
                this.size0 = 0.010f + this.random.nextFloat() * 0.006f;
                this.gravity = 0.6f;
                this.friction = 0.90f;
                this.hasPhysics = true;
                this.rCol = 1.0f;
                this.gCol = 0.85f + this.random.nextFloat() * 0.15f;
                this.bCol = 0.55f;
            }
            default -> {
                // A grey flake that sinks slowly with a little flutter and settles on the ground.
                this.lifetime = 40 + this.random.nextInt(30);
                this.size0 = 0.014f + this.random.nextFloat() * 0.010f;
                this.gravity = 0.05f;
                this.friction = 0.96f;
                this.hasPhysics = true;
                float tone = 0.42f + this.random.nextFloat() * 0.18f;
                this.rCol = tone;
                this.gCol = tone;
                this.bCol = tone;
            }
        }
        this.alpha = kind == Kind.ASH ? 0.85f : 1.0f;
        this.quadSize = this.size0;
        this.roll = this.oRoll = this.random.nextFloat() * Mth.TWO_PI;
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        this.oRoll = this.roll;

        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }

        this.yd -= 0.04 * this.gravity;
        if (this.kind == Kind.ASH) {
            // A slow side-to-side flutter while it sinks.
            this.xd += Mth.sin(this.age * 0.3f + this.phase) * 0.0004f;
            this.zd += Mth.cos(this.age * 0.25f + this.phase) * 0.0004f;
            this.roll += 0.05f;
        }
        this.move(this.xd, this.yd, this.zd);
        this.xd *= this.friction;
        this.yd *= this.friction;
        this.zd *= this.friction;
        if (this.onGround) {
            // Landed: it stops where it lies.
            this.xd = 0;
            this.zd = 0;
        }

        float life = (float) this.age / this.lifetime;
        if (this.kind == Kind.ASH) {
            // Ash stays visible and fades only over its last third.
            this.alpha = 0.85f * Mth.clamp((1.0f - life) * 3.0f, 0.0f, 1.0f);
        } else {
            // Glowing bits cool: dimmer, redder and smaller as they age.
            this.alpha = 1.0f - life * life;
            this.gCol *= 0.96f;
            this.quadSize = this.size0 * (1.0f - 0.5f * life);
        }
    }

    @Override
    public int getLightColor(float partialTick) {
        // Embers and sparks glow at full brightness; ash takes the light where it is.
        return this.kind == Kind.ASH ? super.getLightColor(partialTick) : LightTexture.FULL_BRIGHT;
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final Kind kind;

        public Provider(SpriteSet sprites, Kind kind) {
            this.sprites = sprites;
            this.kind = kind;
        }

        @Nullable
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double vx, double vy, double vz) {
            return new SparkParticle(level, x, y, z, vx, vy, vz, this.sprites, this.kind);
        }
    }
}
