// Stand-in for Minecraft's ItemEntity: a dropped stack that falls and rests on the ground.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Moves by simple gravity, drag and landing instead of the game's item physics, and never merges,
 * despawns or is picked up.
 */
public class ItemEntity extends Entity {
    private ItemStack item;
    private double vx, vy, vz;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item, double vx, double vy, double vz) {
        super(level);
        setPos(x, y, z);
        this.item = item;
        this.vx = vx;
        this.vy = vy;
        this.vz = vz;
    }

    public ItemStack getItem() { return item; }

    public void setItem(ItemStack item) { this.item = item; }

    @Override
    public float getEyeHeight() { return 0.2125F; }

    @Override
    public void tick() {
        super.tick();
        if (item.getItem().onEntityItemUpdate(item, this)) return;
        if (item.isEmpty()) {
            discard();
            return;
        }
        // Gravity and drag; water slows it; it stops on top of a block's collision box.
        boolean wet = isInWater();
        vy -= wet ? 0.01 : 0.04;
        double nx = getX() + vx, ny = getY() + vy, nz = getZ() + vz;
        BlockPos below = BlockPos.containing(nx, ny, nz);
        BlockState st = level.getBlockState(below);
        float top = st.getCollisionShape(level, below).height();
        if (top > 0 && ny < below.getY() + top) {
            ny = below.getY() + top;
            vx = vz = vy = 0;
        }
        setPos(nx, ny, nz);
        double drag = wet ? 0.8 : 0.98;
        vx *= drag;
        vy *= drag;
        vz *= drag;
    }
}
