// Stand-in for Minecraft's ServerPlayer: a joined player, its connection, rights and chat.
package net.minecraft.server.level;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.players.NameAndId;

/** A player on the server; system messages go to {@code chat}. */
public class ServerPlayer {
    public final ServerGamePacketListenerImpl connection;
    private final MinecraftServer server;
    private final NameAndId nameAndId;
    private final Consumer<Component> chat;

    public ServerPlayer(MinecraftServer server, NameAndId nameAndId, Connection connection, Consumer<Component> chat) {
        this.server = server;
        this.nameAndId = nameAndId;
        this.chat = chat;
        // The packet listener is built and bound to the connection by this constructor; in
        // Minecraft the player list creates it when the player joins, after the player exists.
        this.connection = new ServerGamePacketListenerImpl(connection, this);
    }

    public NameAndId nameAndId() {
        return nameAndId;
    }

    public UUID getUUID() {
        return nameAndId.id();
    }

    public PermissionSet permissions() {
        return new PermissionSet(server.getProfilePermissions(nameAndId));
    }

    public void sendSystemMessage(Component message) {
        chat.accept(message);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this::sendSystemMessage, server.getProfilePermissions(nameAndId));
    }
}
