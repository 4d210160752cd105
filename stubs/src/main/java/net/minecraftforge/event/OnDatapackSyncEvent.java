// Stand-in for Forge's OnDatapackSyncEvent: data is being sent to a joining player, or to all after a reload.
package net.minecraftforge.event;

import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.eventbus.api.bus.EventBus;

import org.jspecify.annotations.Nullable;

/** A data pack sync. */
public class OnDatapackSyncEvent {
    public static final EventBus<OnDatapackSyncEvent> BUS = EventBus.create(OnDatapackSyncEvent.class);

    private final PlayerList playerList;
    private final @Nullable ServerPlayer player;

    /** {@code player} is the one joining, or null for everyone after a reload. */
    public OnDatapackSyncEvent(PlayerList playerList, @Nullable ServerPlayer player) {
        this.playerList = playerList;
        this.player = player;
    }

    public Stream<ServerPlayer> getPlayers() {
        return player != null ? Stream.of(player) : playerList.getPlayers().stream();
    }
}
