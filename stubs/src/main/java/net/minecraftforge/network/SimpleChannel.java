// Stand-in for Forge's SimpleChannel: each packet is encoded with its stream codec into a byte buffer,
// decoded afresh and handed to the other side's handler, in the same process.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** A mod's channel and its packet types. */
public class SimpleChannel {
    private final Identifier name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();
    private boolean serverbound;

    private record Message<T>(StreamCodec<RegistryFriendlyByteBuf, T> codec,
                              BiConsumer<T, CustomPayloadEvent.Context> handler, boolean serverbound) {
    }

    SimpleChannel(Identifier name) {
        this.name = name;
    }

    public SimpleChannel play() {
        return this;
    }

    /** The packets added next go to the server. */
    public SimpleChannel serverbound() {
        serverbound = true;
        return this;
    }

    /** The packets added next go to clients. */
    public SimpleChannel clientbound() {
        serverbound = false;
        return this;
    }

    public <T> SimpleChannel addMain(Class<T> type, StreamCodec<RegistryFriendlyByteBuf, T> codec,
                                     BiConsumer<T, CustomPayloadEvent.Context> handler) {
        messages.put(type, new Message<>(codec, handler, serverbound));
        return this;
    }

    public SimpleChannel build() {
        return this;
    }

    /** True while the connection is open: the other side is this same process, which has the channel. */
    public boolean isRemotePresent(Connection connection) {
        return connection.isConnected();
    }

    /** Sends to the server (from the client's player) or to one player; dropped when not connected. */
    public void send(Object message, PacketDistributor.PacketTarget target) {
        Message<?> registered = messages.get(message.getClass());
        if (registered == null || registered.serverbound() != target.toServer()) {
            throw new IllegalArgumentException("Packet " + message.getClass().getSimpleName()
                    + " is not registered on " + name + " for that direction");
        }
        Connection connection;
        CustomPayloadEvent.Context context;
        if (target.toServer()) {
            var player = Minecraft.getInstance().player;
            ServerGamePacketListenerImpl listener = player == null ? null : player.connection.getPacketListener();
            if (listener == null) {
                return;
            }
            connection = player.connection;
            context = new CustomPayloadEvent.Context(false, listener.player);
        } else {
            ServerPlayer player = target.player();
            connection = player.connection.getConnection();
            context = new CustomPayloadEvent.Context(true, null);
        }
        if (connection.isConnected()) {
            deliver(registered, message, context);
        }
    }

    private static <T> void deliver(Message<T> registered, Object message, CustomPayloadEvent.Context context) {
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registered.codec().encode(out, SimpleChannel.<T>cast(message));
        RegistryFriendlyByteBuf in = new RegistryFriendlyByteBuf(Unpooled.copiedBuffer(out.unwrap()));
        T decoded = registered.codec().decode(in);
        if (in.unwrap().isReadable()) {
            throw new IllegalStateException("Packet " + decoded.getClass().getSimpleName() + " was larger than expected");
        }
        registered.handler().accept(decoded, context);
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object message) {
        return (T) message;
    }
}
