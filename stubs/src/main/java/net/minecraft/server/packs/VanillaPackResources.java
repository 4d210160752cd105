// Stand-in for Minecraft's VanillaPackResources: the stand-in's vanilla data, a folder on the class path.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.IoSupplier;

/** The built-in pack, laid out as {@code <root>/data/<namespace>/...}. */
public class VanillaPackResources {
    private final Path root;

    public VanillaPackResources(Path root) {
        this.root = root;
    }

    public Set<String> getNamespaces(PackType type) throws IOException {
        Path dir = root.resolve(type.getDirectory());
        if (!Files.isDirectory(dir)) {
            return Set.of();
        }
        // Namespaces are the folders found on disk; Minecraft's VanillaPackResources returns the
        // fixed set of namespaces it was constructed with.
        try (Stream<Path> namespaces = Files.list(dir)) {
            return namespaces.filter(Files::isDirectory).map(p -> p.getFileName().toString())
                    .collect(Collectors.toCollection(TreeSet::new));
        }
    }

    /** Every file under {@code <namespace>/<path>}, by id ({@code namespace:path/file.json}), in name order. */
    public void listResources(PackType type, String namespace, String path,
                              BiConsumer<Identifier, IoSupplier<InputStream>> output) throws IOException {
        Path base = root.resolve(type.getDirectory()).resolve(namespace);
        Path dir = base.resolve(path);
        if (!Files.isDirectory(dir)) {
            return;
        }
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                Identifier id = Identifier.tryBuild(namespace, base.relativize(file).toString().replace('\\', '/'));
                if (id != null) {
                    output.accept(id, IoSupplier.create(file));
                }
            }
        }
    }
}
