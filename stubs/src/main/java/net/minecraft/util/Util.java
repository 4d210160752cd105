// Stand-in for Minecraft's Util: the list shuffle.
package net.minecraft.util;

import java.util.List;

/** Utilities. */
public final class Util {

    private Util() {
    }

    /** Fisher-Yates shuffle driven by {@code random}. */
    public static <T> void shuffle(List<T> list, RandomSource random) {
        for (int i = list.size(); i > 1; i--) {
            list.set(i - 1, list.set(random.nextInt(i), list.get(i - 1)));
        }
    }
}
