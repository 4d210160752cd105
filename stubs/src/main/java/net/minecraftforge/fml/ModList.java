// Stand-in for Forge's ModList: the mod files on the class path, each a folder holding a
// META-INF/mods.toml, and the mod ids that file declares.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.locating.IModFile;

import org.jspecify.annotations.Nullable;

/** The loaded mods. */
public final class ModList {
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);
    private static @Nullable List<ModFile> files;

    private ModList() {
    }

    /** A mod folder and the ids of its {@code [[mods]]} entries. */
    private record ModFile(Path root, List<String> modIds) implements IModFileInfo, IModFile {
        @Override
        public IModFile getFile() {
            return this;
        }

        @Override
        public Path findResource(String... path) {
            return root.resolve(String.join("/", path));
        }
    }

    public static List<IModFileInfo> getModFiles() {
        return List.copyOf(files());
    }

    public static boolean isLoaded(String modId) {
        return files().stream().anyMatch(file -> file.modIds().contains(modId));
    }

    private static List<ModFile> files() {
        if (files == null) {
            List<ModFile> found = new ArrayList<>();
            try {
                for (URL url : Collections.list(ModList.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                    // Only mods.toml files reached through file: URLs count here, so a mod packed
                    // in a jar is not listed, while Forge's list holds jar mods too.
                    if ("file".equals(url.getProtocol())) {
                        Path toml = Path.of(url.toURI());
                        found.add(new ModFile(toml.getParent().getParent(), modIds(Files.readString(toml))));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
            files = found;
        }
        return files;
    }

    /** The {@code modId} of each {@code [[mods]]} table (dependency tables name other mods). */
    private static List<String> modIds(String toml) {
        List<String> ids = new ArrayList<>();
        for (String table : toml.split("(?m)^(?=\\s*\\[)")) {
            if (table.trim().startsWith("[[mods]]")) {
                Matcher matcher = MOD_ID.matcher(table);
                // Only a double-quoted modId at the start of a line is found, where Forge parses
                // the TOML fully.
                if (matcher.find()) {
                    ids.add(matcher.group(1));
                }
            }
        }
        return ids;
    }
}
