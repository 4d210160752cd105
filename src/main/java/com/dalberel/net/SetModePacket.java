/*
 * Encodes a RandomizerMode as its ordinal in one byte and decodes it by indexing values().
 */
package com.dalberel.net;

import com.dalberel.RandomizerMode;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** Sets the randomizer mode. */
public record SetModePacket(RandomizerMode mode) {

    public static final StreamCodec<RegistryFriendlyByteBuf, SetModePacket> STREAM_CODEC =
            StreamCodec.ofMember(SetModePacket::encode, SetModePacket::decode);

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeByte(mode.ordinal());
    }

    public static SetModePacket decode(RegistryFriendlyByteBuf buf) {
        // floorMod wraps any byte, negative ones included, into the enum's range, so decode never
        // fails on a bad ordinal; for example -1 becomes the last mode.
        return new SetModePacket(RandomizerMode.values()[Math.floorMod(buf.readByte(), RandomizerMode.values().length)]);
    }
}
