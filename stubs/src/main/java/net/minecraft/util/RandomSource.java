// Stand-in for Minecraft's RandomSource, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * Wraps java.util.Random rather than the game's own generators, so a seed need not give the game's
 * sequence.
 */
public interface RandomSource {
    static RandomSource create() { return create(new Random().nextLong()); }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            @Override public int nextInt(int bound) { return r.nextInt(bound); }
            @Override public float nextFloat() { return r.nextFloat(); }
            @Override public double nextDouble() { return r.nextDouble(); }
            @Override public long nextLong() { return r.nextLong(); }
            @Override public boolean nextBoolean() { return r.nextBoolean(); }
            @Override public double nextGaussian() { return r.nextGaussian(); }
        };
    }

    int nextInt(int bound);
    float nextFloat();
    double nextDouble();
    long nextLong();
    boolean nextBoolean();
    double nextGaussian();
}
