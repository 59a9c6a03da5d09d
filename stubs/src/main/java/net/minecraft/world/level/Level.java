// Stand-in for Minecraft's Level: a flat overworld (ground below y = 0, plains) whose blocks,
// time and weather the server and client levels share.
package net.minecraft.world.level;

import java.util.List;
import java.util.Map;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelData;

public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")),
            ResourceLocation.withDefaultNamespace("overworld"));

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    protected final LevelData data;

    protected Level(LevelData data, boolean clientSide) {
        this.data = data;
        this.isClientSide = clientSide;
    }

    public abstract List<? extends Player> players();

    public LevelData getLevelData() { return data; }

    public long getGameTime() { return data.gameTime; }
    public long getDayTime() { return data.dayTime; }
    public boolean isRaining() { return data.raining; }

    public ResourceKey<Level> dimension() { return OVERWORLD; }
    public DimensionType dimensionType() { return DimensionType.OVERWORLD; }
    public Holder<Biome> getBiome(BlockPos pos) { return Holder.direct(Biome.PLAINS); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = data.blocks.get(pos);
        if (s != null) return s;
        return (pos.getY() < 0 ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Ignores flags and stores the state with no neighbour updates; in Minecraft, flag 1
        // notifies neighbours and flag 2 sends the change to clients.
        data.blocks.put(pos, state);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    private static boolean countsForHeight(BlockState s) {
        return s.getBlock().blocksMotion(s) || !s.getFluidState().isEmpty();
    }

    /** The y above the highest block that blocks motion or holds fluid. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // Treats every heightmap type alike; in Minecraft WORLD_SURFACE, for one, counts any
        // non-air block.
        int top = 0;
        for (Map.Entry<BlockPos, BlockState> e : data.blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.getX() == x && p.getZ() == z && p.getY() >= top && countsForHeight(e.getValue())) top = p.getY() + 1;
        }
        return top;
    }

    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    /** No block that stops motion stands at or above pos. */
    public boolean canSeeSky(BlockPos pos) {
        for (Map.Entry<BlockPos, BlockState> e : data.blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.getX() == pos.getX() && p.getZ() == pos.getZ() && p.getY() >= pos.getY()
                    && e.getValue().getBlock().blocksMotion(e.getValue())) return false;
        }
        return pos.getY() >= 0;
    }

    public boolean isRainingAt(BlockPos pos) {
        return isRaining() && canSeeSky(pos)
                && getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) <= pos.getY()
                && getBiome(pos).value().getBaseTemperature() >= 0.15F;
    }

    /** Sky light 15 under open sky; block light from lit blocks, falling by one a block. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // Block light spreads through solid blocks here, unlike Minecraft, where opaque blocks
        // stop it.
        if (layer == LightLayer.SKY) return canSeeSky(pos) ? 15 : 0;
        int light = 0;
        for (Map.Entry<BlockPos, BlockState> e : data.blocks.entrySet()) {
            BlockState s = e.getValue();
            if (s.hasProperty(BlockStateProperties.LIT) && s.getValue(BlockStateProperties.LIT)) {
                BlockPos p = e.getKey();
                int d = Math.abs(p.getX() - pos.getX()) + Math.abs(p.getY() - pos.getY()) + Math.abs(p.getZ() - pos.getZ());
                light = Math.max(light, 15 - d);
            }
        }
        return light;
    }

    /** Chunks within 8 chunks of a player are loaded. */
    public boolean hasChunkAt(BlockPos pos) {
        for (Player p : players()) {
            if (Math.abs((pos.getX() >> 4) - (p.getBlockX() >> 4)) <= 8
                    && Math.abs((pos.getZ() >> 4) - (p.getBlockZ() >> 4)) <= 8) return true;
        }
        return false;
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        // Prints a line for every call, ignoring position and the excluded player; Minecraft's
        // server level sends the sound to nearby players other than except.
        Main.print(String.format("sound %s volume %.2f pitch %.2f", sound.getLocation(), volume, pitch));
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    /**
     * Does nothing on either side; Minecraft's client level shows the particle.
     */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {
    }
}
