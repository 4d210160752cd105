// Stand-in for Minecraft's SimplePreparableReloadListener: prepare, then apply, on one thread.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

/** A reload listener in two steps. */
public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {

    protected abstract T prepare(ResourceManager manager, ProfilerFiller profiler);

    protected abstract void apply(T preparations, ResourceManager manager, ProfilerFiller profiler);

    @Override
    public final void reload(ResourceManager manager) {
        // Both steps run at once on the calling thread, with an inactive profiler. Minecraft
        // prepares on a background executor and applies on the main thread.
        apply(prepare(manager, ProfilerFiller.INACTIVE), manager, ProfilerFiller.INACTIVE);
    }
}
