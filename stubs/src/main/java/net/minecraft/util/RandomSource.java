// Stand-in for Minecraft's RandomSource: a seeded random number generator.
package net.minecraft.util;

import java.util.Random;

/** Random numbers; the same seed gives the same sequence. */
public final class RandomSource {
    private final Random random;

    private RandomSource(long seed) {
        this.random = new Random(seed);
    }

    public static RandomSource create(long seed) {
        return new RandomSource(seed);
    }

    public int nextInt(int bound) {
        return random.nextInt(bound);
    }
}
