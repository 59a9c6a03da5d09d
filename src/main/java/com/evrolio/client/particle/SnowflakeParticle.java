package com.evrolio.client.particle;

import com.evrolio.client.SnowClient;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Snow particle. Most flakes are small and opaque, a few are big and faint.
 * Each flake eases toward the shared wind vector with its own sway, and is
 * removed when it hits a solid block or fluid, drifts too far from the
 * camera, or the snowfall stops.
 */
public class SnowflakeParticle extends TextureSheetParticle {

    private final float phase;
    private final float flutter;
    private final boolean big;

    protected SnowflakeParticle(ClientLevel level, double x, double y, double z,
                                double vx, double vy, double vz, SpriteSet sprites) {
        super(level, x, y, z, 0, 0, 0);
        this.xd = vx;
        this.yd = vy;
        this.zd = vz;
        this.hasPhysics = false;

        this.pickSprite(sprites);

        // Bimodal size: ~93 % small flakes, ~7 % big faint ones.
        this.big = this.random.nextFloat() < 0.07f;

        // Per-flake phase keeps sway, flutter and the ground-check stagger out of step between
        // flakes.
        this.phase = this.random.nextFloat() * Mth.TWO_PI;
        // Flutter is in the range 0.5 to 1.5.
        this.flutter = 0.5f + this.random.nextFloat();

        // Lifetime is a safety cap; flakes normally die on the ground.
        this.lifetime = 600;

        if (this.big) {
            this.quadSize = 0.10f + this.random.nextFloat() * 0.060f;
            this.alpha = 0.30f;
        } else {
            this.quadSize = 0.028f + this.random.nextFloat() * 0.030f;
            this.alpha = 0.92f;
        }

        // Slight cold blue tint so flakes aren't pure white blobs.
        this.rCol = 0.94f;
        this.gCol = 0.97f;
        this.bCol = 1.0f;

        this.roll = this.oRoll = this.random.nextFloat() * Mth.TWO_PI;
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;

        // Lifetime reached, or snowfall stopped and the flake is past its first 40 ticks.
        if (this.age++ >= this.lifetime || (SnowClient.intensity < 0.005f && this.age > 40)) {
            this.remove();
            return;
        }

        // Big flakes sway half as much.
        float driftScale = this.flutter * (this.big ? 0.5f : 1.0f);

        // Ease toward the shared wind vector plus a per-flake sway on each axis.
        float sway = Mth.sin(this.age * 0.07f + this.phase) * 0.0045f * driftScale;
        float ortho = Mth.cos(this.age * 0.06f + this.phase * 1.7f) * 0.0045f * driftScale;
        float targetX = SnowClient.windX() + sway;
        float targetZ = SnowClient.windZ() + ortho;
        // Each tick closes 6% of the gap to the target, so about half the gap is gone after 11
        // ticks.
        this.xd += (targetX - this.xd) * 0.06;
        this.zd += (targetZ - this.zd) * 0.06;
        // Small vertical flutter.
        this.yd += Mth.sin(this.age * 0.11f + this.phase) * 0.0005f;

        // Vertical speed is never damped. It keeps its spawn value plus a small oscillation.
        this.move(this.xd, this.yd, this.zd);

        // Ground check every third tick, staggered by the per-flake phase.
        if ((this.age + (int) (this.phase * 3.0f)) % 3 == 0) {
            // The probe sits 0.03 below the flake, so a flake resting on a block surface counts as
            // landed.
            BlockPos bp = BlockPos.containing(this.x, this.y - 0.03, this.z);
            BlockState st = this.level.getBlockState(bp);
            if (!st.getCollisionShape(this.level, bp).isEmpty() || !st.getFluidState().isEmpty()) {
                this.remove();
                return;
            }
        }

        // Every 12 ticks, drop flakes more than 30 blocks from the camera.
        if (this.age % 12 == 0) {
            Camera cam = Minecraft.getInstance().gameRenderer.getMainCamera();
            // 900 is 30 squared. Comparing squared distance avoids a square root.
            if (cam.getPosition().distanceToSqr(this.x, this.y, this.z) > 900.0) {
                this.remove();
            }
        }
    }

    @Override
    public int getLightColor(float partialTick) {
        int packed = super.getLightColor(partialTick);
        // Light floor so snow doesn't go black in the dark; brighter light passes unchanged.
        int block = LightTexture.block(packed);
        int sky = LightTexture.sky(packed);
        // The floor is block light 3 and sky light 8. Higher values are kept as they are.
        return LightTexture.pack(Math.max(block, 3), Math.max(sky, 8));
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Nullable
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double vx, double vy, double vz) {
            return new SnowflakeParticle(level, x, y, z, vx, vy, vz, this.sprites);
        }
    }
}
