// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server side of a player's connection.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

/** A joined player's connection, as the server holds it. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final Connection connection;

    public ServerGamePacketListenerImpl(Connection connection, ServerPlayer player) {
        this.connection = connection;
        this.player = player;
        connection.setListener(this);
    }

    public Connection getConnection() {
        return connection;
    }
}
