// Stand-in for Minecraft's BlockState: a block with values for its properties.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, List<Property<?>> properties, List<Comparable<?>> defaults) {
        this.block = block;
        this.values = new LinkedHashMap<>();
        for (int i = 0; i < properties.size(); i++) values.put(properties.get(i), defaults.get(i));
    }

    private BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() { return block; }

    public boolean is(Block other) { return block == other; }

    public boolean isAir() { return block == Blocks.AIR; }

    public boolean hasProperty(Property<?> p) { return values.containsKey(p); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> p) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("No property " + p.getName() + " on " + block);
        return (T) values.get(p);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("No property " + p.getName() + " on " + block);
        if (!p.getPossibleValues().contains(value)) throw new IllegalArgumentException(value + " is not a value of " + p.getName());
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(p, value);
        // Each call builds a new state, unlike Minecraft, where setValue returns the one shared
        // state for that set of values, so states there can be compared with ==; here compare them
        // with equals.
        return new BlockState(block, copy);
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) { return block.canSurvive(this, level, pos); }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return new VoxelShape(block.collisionHeight(this));
    }

    public FluidState getFluidState() { return new FluidState(block.isFluid()); }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }

    @Override
    public String toString() {
        if (values.isEmpty()) return block.toString();
        List<String> parts = new ArrayList<>();
        values.forEach((k, v) -> parts.add(k.getName() + "=" + v));
        return block + "[" + String.join(",", parts) + "]";
    }
}
