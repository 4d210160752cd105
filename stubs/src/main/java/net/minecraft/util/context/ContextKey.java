// Stand-in for Minecraft's ContextKey: the key of a loot context parameter.
package net.minecraft.util.context;

import net.minecraft.resources.Identifier;

/** A typed parameter key. */
public record ContextKey<T>(Identifier name) {
}
