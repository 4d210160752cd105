/*
 * Has no payload: encode leaves the buffer untouched and decode builds a new instance without
 * reading, so the packet's arrival is the only signal.
 */
package com.dalberel.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** Requests a reset of all randomizer settings. */
public record ResetAllPacket() {

    public static final StreamCodec<RegistryFriendlyByteBuf, ResetAllPacket> STREAM_CODEC =
            StreamCodec.ofMember(ResetAllPacket::encode, ResetAllPacket::decode);

    public void encode(RegistryFriendlyByteBuf buf) {}

    public static ResetAllPacket decode(RegistryFriendlyByteBuf buf) {
        return new ResetAllPacket();
    }
}
