// Stand-in for Forge's AddReloadListenerEvent: mods add listeners that run on every data reload.
package net.minecraftforge.event;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Fired while the server loads its data. */
public class AddReloadListenerEvent {
    public static final EventBus<AddReloadListenerEvent> BUS = EventBus.create(AddReloadListenerEvent.class);

    private final ReloadableServerResources serverResources;
    private final RegistryAccess registryAccess;
    private final List<PreparableReloadListener> listeners;

    public AddReloadListenerEvent(ReloadableServerResources serverResources, RegistryAccess registryAccess,
                                  List<PreparableReloadListener> listeners) {
        this.serverResources = serverResources;
        this.registryAccess = registryAccess;
        this.listeners = listeners;
    }

    /**
     * Adds the listener to the list as given, whereas Forge wraps each listener before adding it.
     */
    public void addListener(PreparableReloadListener listener) {
        listeners.add(listener);
    }

    /** The resources being loaded. */
    public ReloadableServerResources getServerResources() {
        return serverResources;
    }

    public HolderLookup.Provider getRegistries() {
        return registryAccess;
    }
}
