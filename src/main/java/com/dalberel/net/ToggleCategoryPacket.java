/*
 * Sends a single category with its requested on/off state, written as a one-byte ordinal followed
 * by a one-byte boolean.
 */
package com.dalberel.net;

import com.dalberel.RandomizerCategory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** Turns a single category on or off. */
public record ToggleCategoryPacket(RandomizerCategory category, boolean enabled) {

    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleCategoryPacket> STREAM_CODEC =
            StreamCodec.ofMember(ToggleCategoryPacket::encode, ToggleCategoryPacket::decode);

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeByte(category.ordinal());
        buf.writeBoolean(enabled);
    }

    public static ToggleCategoryPacket decode(RegistryFriendlyByteBuf buf) {
        // floorMod maps any received byte onto a valid index, so an out-of-range ordinal selects
        // some category rather than throwing; -1 becomes the last. The category byte is read
        // before the boolean, matching encode.
        RandomizerCategory cat = RandomizerCategory.values()[Math.floorMod(buf.readByte(), RandomizerCategory.values().length)];
        return new ToggleCategoryPacket(cat, buf.readBoolean());
    }
}
