// Stand-in for Forge's IModFileInfo: the metadata of one mod file.
package net.minecraftforge.forgespi.language;

import net.minecraftforge.forgespi.locating.IModFile;

/** A mod file's metadata. */
public interface IModFileInfo {
    IModFile getFile();
}
