/*
 * Packs the randomizer state into five fields written in a fixed order: mode ordinal as a byte,
 * master flag, category bit mask as a VarInt, edit flag and filter packet count. decode reads them
 * back in the same order, wrapping the mode ordinal with floorMod and limiting the count to 0 to
 * 64.
 */
package com.dalberel.net;

import com.dalberel.RandomizerCategory;
import com.dalberel.RandomizerMode;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * Randomizer state sent to players: mode, master switch, the enabled-category bit mask, whether
 * the receiver may edit, and how many filter packets follow.
 */
public record SyncStatePacket(RandomizerMode mode, boolean masterEnabled, int enabledMask, boolean canEdit,
                              int filterPacketCount) {

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncStatePacket> STREAM_CODEC =
            StreamCodec.ofMember(SyncStatePacket::encode, SyncStatePacket::decode);

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeByte(mode.ordinal());
        buf.writeBoolean(masterEnabled);
        buf.writeVarInt(enabledMask);
        buf.writeBoolean(canEdit);
        buf.writeVarInt(filterPacketCount);
    }

    public static SyncStatePacket decode(RegistryFriendlyByteBuf buf) {
        // floorMod turns any byte into a valid mode index; for example -1 selects the last mode.
        RandomizerMode mode = RandomizerMode.values()[Math.floorMod(buf.readByte(), RandomizerMode.values().length)];
        boolean masterEnabled = buf.readBoolean();
        int enabledMask = buf.readVarInt();
        boolean canEdit = buf.readBoolean();
        // Clamped into range rather than rejected.
        int filterPacketCount = Math.max(0, Math.min(buf.readVarInt(), 64));
        return new SyncStatePacket(mode, masterEnabled, enabledMask, canEdit, filterPacketCount);
    }

    /**
     * Each category owns the bit at its ordinal; with a mask of 0b101, ordinals 0 and 2 report on
     * and ordinal 1 reports off.
     */
    public boolean isCategoryOn(RandomizerCategory category) {
        return (enabledMask & (1 << category.ordinal())) != 0;
    }
}
