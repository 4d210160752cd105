// Stand-in for Minecraft's IoSupplier: opens a resource.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/** Supplies a value, or fails with an I/O error. */
@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;

    static IoSupplier<InputStream> create(Path file) {
        return () -> Files.newInputStream(file);
    }
}
