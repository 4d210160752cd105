// Stand-in for Minecraft's Holder: a reference to a registry entry, with its tags.
package net.minecraft.core;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import org.jspecify.annotations.Nullable;

/** A registry entry. */
public interface Holder<T> {

    T value();

    /** The holder an entry carries from construction; bound once the entry is registered. */
    final class Reference<T> implements Holder<T> {
        private final T value;
        private final Set<TagKey<T>> tags = new LinkedHashSet<>();
        private @Nullable ResourceKey<T> key;

        public Reference(T value) {
            this.value = value;
        }

        @Override
        public T value() {
            return value;
        }

        public void bindKey(ResourceKey<T> key) {
            this.key = key;
        }

        public void bindTags(Collection<TagKey<T>> tags) {
            this.tags.addAll(tags);
        }

        public Stream<TagKey<T>> tags() {
            return tags.stream();
        }

        /** An entry's components are bound with its registration. */
        public boolean areComponentsBound() {
            return key != null;
        }
    }
}
