// Stand-in for Minecraft's Particle: position, motion, age and colour, ticked by the engine.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double xo, yo, zo;
    protected double x, y, z;
    protected double xd, yd, zd;
    protected boolean onGround;
    protected boolean hasPhysics = true;
    protected boolean removed;
    protected int age;
    protected int lifetime;
    protected float gravity;
    protected float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F, alpha = 1.0F;
    protected float roll, oRoll;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.x = this.xo = x;
        this.y = this.yo = y;
        this.z = this.zo = z;
        this.lifetime = (int) (4.0F / (random.nextFloat() * 0.9F + 0.1F));
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        // Minecraft uses a friction field here and on the ground also scales xd and zd by 0.7;
        // this stub doesn't.
        xd *= 0.98;
        yd *= 0.98;
        zd *= 0.98;
    }

    /** Moves by the given amount; with physics it stops on the top of a block's collision box. */
    public void move(double dx, double dy, double dz) {
        double ny = y + dy;
        // Minecraft collides the particle's box on all axes and resets onGround each move; this
        // stub checks only falling into one block.
        if (hasPhysics && dy < 0) {
            BlockPos below = BlockPos.containing(x + dx, ny, z + dz);
            BlockState st = level.getBlockState(below);
            float top = st.getCollisionShape(level, below).height();
            if (top > 0 && ny < below.getY() + top) {
                ny = below.getY() + top;
                yd = 0;
                onGround = true;
            }
        }
        x += dx;
        y = ny;
        z += dz;
    }

    public void remove() { removed = true; }

    public boolean isAlive() { return !removed; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public int getLightColor(float partialTick) {
        BlockPos pos = BlockPos.containing(x, y, z);
        return LightTexture.pack(level.getBrightness(LightLayer.BLOCK, pos), level.getBrightness(LightLayer.SKY, pos));
    }

    public abstract ParticleRenderType getRenderType();
}
