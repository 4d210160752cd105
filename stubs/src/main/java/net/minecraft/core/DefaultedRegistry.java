// Stand-in for Minecraft's DefaultedRegistry: a registry that answers unknown lookups with a default entry.
package net.minecraft.core;

import java.util.function.Function;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jspecify.annotations.Nullable;

/** A registry whose unknown ids, entries and numeric ids resolve to the default entry. */
public class DefaultedRegistry<T> extends Registry<T> {
    private final Identifier defaultKey;

    public DefaultedRegistry(ResourceKey<? extends Registry<T>> key, String defaultKey,
                             Function<T, Holder.Reference<T>> holders) {
        super(key, holders);
        this.defaultKey = Identifier.parse(defaultKey);
    }

    private T defaultValue() {
        return super.getValue(defaultKey);
    }

    @Override
    public Identifier getKey(T value) {
        Identifier key = super.getKey(value);
        return key != null ? key : defaultKey;
    }

    @Override
    public T getValue(@Nullable Identifier id) {
        T value = super.getValue(id);
        return value != null ? value : defaultValue();
    }

    @Override
    public int getId(@Nullable T value) {
        int id = super.getId(value);
        return id >= 0 ? id : super.getId(defaultValue());
    }

    @Override
    public T byId(int id) {
        T value = super.byId(id);
        return value != null ? value : defaultValue();
    }
}
