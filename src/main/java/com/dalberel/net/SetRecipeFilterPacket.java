/*
 * Carries one chunk of the recipe filter as identifier strings, preceded by the first/last flags
 * and a VarInt count. encode writes each id's string form under MAX_ID_LENGTH; decode reads the
 * same layout, rejects counts outside 0 to MAX_IDS and drops strings that do not parse as
 * identifiers. Because of those drops, the decoded list can be shorter than the count that was
 * sent.
 */
package com.dalberel.net;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

/**
 * A chunk of the recipe filter. The list is sent as several packets: the first sets
 * {@code first}, the last sets {@code last}.
 */
public record SetRecipeFilterPacket(boolean first, boolean last, List<Identifier> ids) {

    public static final int CHUNK_BYTE_BUDGET = 24_000;

    private static final int MAX_IDS = 2_500;
    private static final int MAX_ID_LENGTH = 300;

    public static final StreamCodec<RegistryFriendlyByteBuf, SetRecipeFilterPacket> STREAM_CODEC =
            StreamCodec.ofMember(SetRecipeFilterPacket::encode, SetRecipeFilterPacket::decode);

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeBoolean(first);
        buf.writeBoolean(last);
        buf.writeVarInt(ids.size());
        for (Identifier id : ids) {
            // The length cap passed here is the same one decode reads with, so both sides agree on
            // the limit.
            buf.writeUtf(id.toString(), MAX_ID_LENGTH);
        }
    }

    public static SetRecipeFilterPacket decode(RegistryFriendlyByteBuf buf) {
        boolean first = buf.readBoolean();
        boolean last = buf.readBoolean();
        int count = buf.readVarInt();
        if (count < 0 || count > MAX_IDS) {
            throw new IllegalArgumentException("Recipe filter chunk too large: " + count);
        }
        List<Identifier> ids = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // The string is always consumed before parsing, so a failed parse skips just that id
            // and leaves the buffer positioned on the next one.
            Identifier id = Identifier.tryParse(buf.readUtf(MAX_ID_LENGTH));
            if (id != null) {
                ids.add(id);
            }
        }
        return new SetRecipeFilterPacket(first, last, ids);
    }
}
