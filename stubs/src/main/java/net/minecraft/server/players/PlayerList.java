// Stand-in for Minecraft's PlayerList: the joined players and the operators.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.OnDatapackSyncEvent;

/** Who is on the server. */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<NameAndId> ops = new HashSet<>();

    /** Joins a player; as in Forge, the data pack sync event fires for them. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        OnDatapackSyncEvent.BUS.post(new OnDatapackSyncEvent(this, player));
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
    }

    public List<ServerPlayer> getPlayers() {
        return List.copyOf(players);
    }

    public void op(NameAndId profile) {
        ops.add(profile);
    }

    public boolean isOp(NameAndId profile) {
        return ops.contains(profile);
    }
}
