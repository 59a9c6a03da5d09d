// Stand-in for Minecraft's Entity: position, look, water checks and NeoForge's persistent data.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps bare position, rotation and removal state; several checks below are fixed or simpler than
 * the game's.
 */
public abstract class Entity {
    protected Level level;
    private double x, y, z;
    private float yRot, xRot;
    public int tickCount;
    protected final RandomSource random = RandomSource.create();
    private final CompoundTag persistentData = new CompoundTag();
    private boolean removed;

    protected Entity(Level level) { this.level = level; }

    public Level level() { return level; }

    public void tick() { tickCount++; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public int getBlockX() { return Mth.floor(x); }
    public int getBlockY() { return Mth.floor(y); }
    public int getBlockZ() { return Mth.floor(z); }

    /**
     * Always 0 here, where the game takes it from the entity's size and pose.
     */
    public float getEyeHeight() { return 0.0F; }
    public double getEyeY() { return y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    /** The look direction: yaw 0 looks toward +Z, positive pitch looks down. */
    public Vec3 getLookAngle() {
        float p = xRot * Mth.PI / 180.0F, w = -yRot * Mth.PI / 180.0F;
        float cw = Mth.cos(w), sw = Mth.sin(w), cp = Mth.cos(p), sp = Mth.sin(p);
        return new Vec3(sw * cp, -sp, cw * cp);
    }

    /**
     * True for any non-empty fluid at the block, where the game's check is for water only.
     */
    public boolean isInWater() { return !level.getBlockState(blockPosition()).getFluidState().isEmpty(); }

    public boolean isEyeInFluid(TagKey<Fluid> tag) {
        return level.getBlockState(BlockPos.containing(getEyePosition())).getFluidState().is(tag);
    }

    /**
     * Always false, where the game follows the crouching pose.
     */
    public boolean isCrouching() { return false; }

    public RandomSource getRandom() { return random; }

    /** NeoForge: data kept with the entity. */
    public CompoundTag getPersistentData() { return persistentData; }

    public void discard() { removed = true; }

    public boolean isRemoved() { return removed; }

}
