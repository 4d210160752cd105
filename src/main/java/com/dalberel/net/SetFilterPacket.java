/*
 * Serializes one chunk of a filter list as fixed-order fields: kind and scope ordinals as single
 * bytes, three flags, then a VarInt count followed by that many VarInt ids. decode must read the
 * fields in exactly the order encode writes them. CHUNK_SIZE (8,000) sits below the 10,000 cap
 * that decode enforces, so a chunk of that size passes the check.
 */
package com.dalberel.net;

import com.dalberel.FilterKind;
import com.dalberel.RandomizerCategory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.jspecify.annotations.Nullable;

/**
 * Sets one filter chunk. A filter is an id list for one filter kind, optionally scoped to a
 * category. {@code first}/{@code last} frame a list that is split across several packets.
 */
public record SetFilterPacket(FilterKind kind, @Nullable RandomizerCategory scope, boolean inverted,
                              boolean first, boolean last, int[] ids) {

    public static final int CHUNK_SIZE = 8_000;
    private static final int MAX_IDS = 10_000;

    public static final StreamCodec<RegistryFriendlyByteBuf, SetFilterPacket> STREAM_CODEC =
            StreamCodec.ofMember(SetFilterPacket::encode, SetFilterPacket::decode);

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeByte(kind.ordinal());
        // A null scope goes out as -1; writeByte keeps the low eight bits and readByte
        // sign-extends them back to -1.
        buf.writeByte(scope == null ? -1 : scope.ordinal());
        buf.writeBoolean(inverted);
        buf.writeBoolean(first);
        buf.writeBoolean(last);
        buf.writeVarInt(ids.length);
        for (int id : ids) {
            buf.writeVarInt(id);
        }
    }

    public static SetFilterPacket decode(RegistryFriendlyByteBuf buf) {
        FilterKind kind = FilterKind.byOrdinal(buf.readByte());
        if (kind == null) {
            throw new IllegalArgumentException("Unknown filter kind");
        }
        int catOrdinal = buf.readByte();
        // A negative byte means no scope; other ordinals are wrapped with floorMod, so an ordinal
        // equal to values().length becomes index 0 instead of throwing.
        RandomizerCategory scope = catOrdinal < 0
                ? null
                : RandomizerCategory.values()[Math.floorMod(catOrdinal, RandomizerCategory.values().length)];
        boolean inverted = buf.readBoolean();
        boolean first = buf.readBoolean();
        boolean last = buf.readBoolean();
        int length = buf.readVarInt();
        // Checking the count before allocating stops a bad length from sizing the array.
        if (length < 0 || length > MAX_IDS) {
            throw new IllegalArgumentException("Filter chunk too large: " + length);
        }
        int[] ids = new int[length];
        for (int i = 0; i < length; i++) {
            ids[i] = buf.readVarInt();
        }
        return new SetFilterPacket(kind, scope, inverted, first, last, ids);
    }
}
