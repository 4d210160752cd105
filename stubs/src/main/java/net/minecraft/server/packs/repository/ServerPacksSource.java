// Stand-in for Minecraft's ServerPacksSource: finds the built-in pack (the class path's vanilla/ folder).
package net.minecraft.server.packs.repository;

import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;

import net.minecraft.server.packs.VanillaPackResources;

/** The built-in packs. */
public final class ServerPacksSource {

    private ServerPacksSource() {
    }

    public static VanillaPackResources createVanillaPackSource() {
        URL url = ServerPacksSource.class.getClassLoader().getResource("vanilla");
        if (url == null) {
            throw new IllegalStateException("No vanilla data on the class path");
        }
        try {
            return new VanillaPackResources(Path.of(url.toURI()));
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
