// Stand-in for Minecraft's NameAndId: a player's profile id and name.
package net.minecraft.server.players;

import java.util.UUID;

/** A player profile. */
public record NameAndId(UUID id, String name) {
}
