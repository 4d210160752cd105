// Stand-in for Minecraft's ServerLevel: a dimension of the server, known by its seed.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;

/** A loaded dimension. */
public class ServerLevel {
    private final MinecraftServer server;
    private final long seed;

    public ServerLevel(MinecraftServer server, long seed) {
        this.server = server;
        this.seed = seed;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public long getSeed() {
        return seed;
    }
}
