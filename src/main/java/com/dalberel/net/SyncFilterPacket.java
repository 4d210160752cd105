package com.dalberel.net;

import com.dalberel.FilterKind;
import com.dalberel.RandomizerCategory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.jspecify.annotations.Nullable;

/**
 * One chunk of a filter, sent to the client: the filter kind, its optional category scope, the
 * {@code inverted} flag and the ids in this chunk.
 */
public record SyncFilterPacket(FilterKind kind, @Nullable RandomizerCategory scope, boolean inverted, int[] ids) {

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncFilterPacket> STREAM_CODEC =
            StreamCodec.ofMember(SyncFilterPacket::encode, SyncFilterPacket::decode);

    /**
     * Same layout as SetFilterPacket without the first/last flags; decode must read the fields in
     * this order.
     */
    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeByte(kind.ordinal());
        buf.writeByte(scope == null ? -1 : scope.ordinal());
        buf.writeBoolean(inverted);
        buf.writeVarInt(ids.length);
        for (int id : ids) {
            buf.writeVarInt(id);
        }
    }

    public static SyncFilterPacket decode(RegistryFriendlyByteBuf buf) {
        FilterKind kind = FilterKind.byOrdinal(buf.readByte());
        if (kind == null) {
            throw new IllegalArgumentException("Unknown filter kind");
        }
        // A negative byte, including the -1 written for a null scope, decodes as no scope.
        int catOrdinal = buf.readByte();
        RandomizerCategory scope = catOrdinal < 0
                ? null
                : RandomizerCategory.values()[Math.floorMod(catOrdinal, RandomizerCategory.values().length)];
        boolean inverted = buf.readBoolean();
        // Count is clamped into range rather than rejected.
        int length = Math.max(0, Math.min(buf.readVarInt(), 1_000_000));
        // At most 1,000,000 ids, about 4 MB of ints; a negative count gives an empty array.
        int[] ids = new int[length];
        for (int i = 0; i < length; i++) {
            ids[i] = buf.readVarInt();
        }
        return new SyncFilterPacket(kind, scope, inverted, ids);
    }
}
