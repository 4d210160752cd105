// Stand-in for Forge's PacketDistributor: where a packet goes (the server, or one player).
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

import org.jspecify.annotations.Nullable;

/** A kind of packet target. */
public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(false);
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(true);

    private final boolean toServer;

    private PacketDistributor(boolean toServer) {
        this.toServer = toServer;
    }

    public PacketTarget with(T target) {
        return new PacketTarget(toServer, (ServerPlayer) target);
    }

    public PacketTarget noArg() {
        return new PacketTarget(toServer, null);
    }

    /** The server, or the player a clientbound packet goes to. */
    public record PacketTarget(boolean toServer, @Nullable ServerPlayer player) {
    }
}
