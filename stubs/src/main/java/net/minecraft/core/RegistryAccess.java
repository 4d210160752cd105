// Stand-in for Minecraft's RegistryAccess: a world's registries (here the static built-in ones).
package net.minecraft.core;

/** The registries a server runs with. */
public class RegistryAccess implements HolderLookup.Provider {
}
