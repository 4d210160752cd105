// Stand-in for Minecraft's PreparableReloadListener: something that reloads with the data packs.
package net.minecraft.server.packs.resources;

/** Runs on every data reload, in registration order. */
public interface PreparableReloadListener {

    void reload(ResourceManager manager);

    default String getName() {
        return getClass().getSimpleName();
    }
}
