// Stand-in for Forge's DeferredRegister: entries a mod registers when its bus group gets the RegisterEvent.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.registries.RegisterEvent;

/** A mod's entries for one registry. */
public final class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<Identifier, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        Identifier id = Identifier.fromNamespaceAndPath(modid, name);
        entries.put(id, supplier);
        return new RegistryObject<>(id);
    }

    /** Registers the entries when {@code modBusGroup} gets the registry's RegisterEvent. */
    public void register(BusGroup modBusGroup) {
        RegisterEvent.getBus(modBusGroup).addListener(event ->
                entries.forEach((id, supplier) -> event.register(registryKey, id, supplier::get)));
    }
}
