// Stand-in for Minecraft's CommandBuildContext: what argument types may refer to.
package net.minecraft.commands;

import net.minecraft.world.flag.FeatureFlagSet;

/** The registries and features commands are built against. */
public record CommandBuildContext(FeatureFlagSet enabledFeatures) {
}
