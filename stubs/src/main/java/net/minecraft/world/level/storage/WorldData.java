// Stand-in for Minecraft's WorldData: the world settings the mod reads.
package net.minecraft.world.level.storage;

import net.minecraft.world.flag.FeatureFlagSet;

/** World settings. */
public class WorldData {
    private final FeatureFlagSet enabledFeatures;

    public WorldData(FeatureFlagSet enabledFeatures) {
        this.enabledFeatures = enabledFeatures;
    }

    public FeatureFlagSet enabledFeatures() {
        return enabledFeatures;
    }
}
