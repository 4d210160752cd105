// Stand-in for Minecraft's FeatureFlagSet: the feature flags a world enables or an item needs.
package net.minecraft.world.flag;

import java.util.Set;

/** A set of feature flag names. */
public final class FeatureFlagSet {
    public static final FeatureFlagSet VANILLA_SET = new FeatureFlagSet(Set.of("vanilla"));

    private final Set<String> flags;

    private FeatureFlagSet(Set<String> flags) {
        this.flags = flags;
    }

    public boolean isSubsetOf(FeatureFlagSet other) {
        return other.flags.containsAll(flags);
    }
}
