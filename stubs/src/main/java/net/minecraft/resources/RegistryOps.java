// Stand-in for Minecraft's RegistryOps: a serialization format for codecs that read registries.
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.HolderLookup;

/**
 * {@code delegate}'s format. The stand-in's registries are static, so the codecs need nothing from
 * the lookup provider.
 */
public final class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    private RegistryOps(DynamicOps<T> delegate) {
        this.delegate = delegate;
    }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookupProvider) {
        // The lookup provider is ignored here. Minecraft's RegistryOps uses it to resolve registry
        // entries and tags.
        return new RegistryOps<>(delegate);
    }

    @Override
    public T fromJson(JsonElement json) {
        return delegate.fromJson(json);
    }

    @Override
    public JsonElement toJson(T value) {
        return delegate.toJson(value);
    }
}
