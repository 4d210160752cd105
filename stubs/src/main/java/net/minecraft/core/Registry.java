// Stand-in for Minecraft's Registry: ids, numeric ids and entries in registration order.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jspecify.annotations.Nullable;

/** A registry of entries keyed by id. */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final @Nullable Function<T, Holder.Reference<T>> holders;
    private final List<T> byId = new ArrayList<>();
    private final Map<Identifier, T> byKey = new LinkedHashMap<>();
    private final Map<T, Identifier> keys = new IdentityHashMap<>();

    /** {@code holders} gives the holder each entry carries, bound on registration; null when none. */
    public Registry(ResourceKey<? extends Registry<T>> key, @Nullable Function<T, Holder.Reference<T>> holders) {
        this.key = key;
        this.holders = holders;
    }

    public <V extends T> V register(Identifier id, V value) {
        // Registration is never refused for coming too late here, while Minecraft's built-in
        // registries throw once they are frozen.
        if (byKey.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        byId.add(value);
        byKey.put(id, value);
        keys.put(value, id);
        if (holders != null) {
            holders.apply(value).bindKey(ResourceKey.create(key, id));
        }
        return value;
    }

    public @Nullable Identifier getKey(T value) {
        return keys.get(value);
    }

    public @Nullable T getValue(@Nullable Identifier id) {
        return id == null ? null : byKey.get(id);
    }

    public int getId(@Nullable T value) {
        return value == null || !keys.containsKey(value) ? -1 : byId.indexOf(value);
    }

    public @Nullable T byId(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id) : null;
    }

    public int size() {
        return byId.size();
    }

    @Override
    public Iterator<T> iterator() {
        return List.copyOf(byId).iterator();
    }
}
