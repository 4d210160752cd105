// Stand-in for Minecraft's ResourceManager: handed to reload listeners. The stand-in's server reads
// its data itself, so the manager it hands on is the empty one.
package net.minecraft.server.packs.resources;

/** Access to the loaded packs. */
public interface ResourceManager {

    /** No packs. */
    enum Empty implements ResourceManager {
        INSTANCE
    }
}
