// Stand-in for Minecraft's LocalPlayer: the client's player and its connection to the server.
package net.minecraft.client.player;

import net.minecraft.network.Connection;

/** The client's player. */
public class LocalPlayer {
    /**
     * Minecraft types this as ClientPacketListener.
     */
    public final Connection connection;

    public LocalPlayer(Connection connection) {
        this.connection = connection;
    }
}
