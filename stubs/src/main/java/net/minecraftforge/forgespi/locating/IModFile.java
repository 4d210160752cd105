// Stand-in for Forge's IModFile: a mod's files.
package net.minecraftforge.forgespi.locating;

import java.nio.file.Path;

/** A mod file, whose resources are found by path. */
public interface IModFile {
    Path findResource(String... path);
}
