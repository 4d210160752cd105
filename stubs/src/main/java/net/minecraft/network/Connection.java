// Stand-in for Minecraft's Connection: the in-process link between the client and its server player.
package net.minecraft.network;

import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.jspecify.annotations.Nullable;

/** A client connection; open until disconnected. */
public class Connection {
    private @Nullable ServerGamePacketListenerImpl packetListener;
    private boolean connected = true;

    public void setListener(ServerGamePacketListenerImpl packetListener) {
        this.packetListener = packetListener;
    }

    /** The server side of this connection, once the player has joined. */
    public @Nullable ServerGamePacketListenerImpl getPacketListener() {
        return packetListener;
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }
}
