// Stand-in for Minecraft's Identifier: a namespaced id such as minecraft:stone.
package net.minecraft.resources;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import org.jspecify.annotations.Nullable;

/** {@code namespace:path}; the namespace defaults to {@code minecraft}. */
public final class Identifier {
    public static final Codec<Identifier> CODEC = Codec.of(id -> DataResult.success(new JsonPrimitive(id.toString())),
            json -> Codec.STRING.decode(json).flatMap(text -> {
                Identifier id = tryParse(text);
                return id != null ? DataResult.success(id) : DataResult.error("Not a valid identifier: " + text);
            }));

    private final String namespace;
    private final String path;

    private Identifier(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        Identifier id = tryBuild(namespace, path);
        // Bad characters raise IllegalArgumentException here and in parse, where Minecraft throws
        // its own runtime exception type for invalid identifiers.
        if (id == null) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
        return id;
    }

    public static Identifier withDefaultNamespace(String path) {
        return fromNamespaceAndPath("minecraft", path);
    }

    public static Identifier parse(String text) {
        Identifier id = tryParse(text);
        if (id == null) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + text);
        }
        return id;
    }

    public static @Nullable Identifier tryParse(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? tryBuild("minecraft", text) : tryBuild(text.substring(0, colon), text.substring(colon + 1));
    }

    public static @Nullable Identifier tryBuild(String namespace, String path) {
        String ns = namespace.isEmpty() ? "minecraft" : namespace;
        return valid(ns, false) && valid(path, true) ? new Identifier(ns, path) : null;
    }

    private static boolean valid(String text, boolean path) {
        return text.chars().allMatch(c -> c >= 'a' && c <= 'z' || c >= '0' && c <= '9'
                || c == '_' || c == '.' || c == '-' || path && c == '/');
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    public Identifier withPrefix(String prefix) {
        return fromNamespaceAndPath(namespace, prefix + path);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Identifier id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
