// Stand-in for Forge's Dist: the physical side.
package net.minecraftforge.api.distmarker;

/** Client or dedicated server. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
