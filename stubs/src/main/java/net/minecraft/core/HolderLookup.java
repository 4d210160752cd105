// Stand-in for Minecraft's HolderLookup: access to the registries for serialization.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

import net.minecraft.resources.RegistryOps;

/** Registry lookups. */
public interface HolderLookup {

    /** The registries of a world, as codecs see them. */
    interface Provider {
        default <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) {
            return RegistryOps.create(ops, this);
        }
    }
}
