/*
 * An empty record whose codec writes and reads zero bytes; all decoded instances are equal, so a
 * receiver can only react to the packet's type.
 */
package com.dalberel.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** Requests a reroll. */
public record RerollPacket() {

    public static final StreamCodec<RegistryFriendlyByteBuf, RerollPacket> STREAM_CODEC =
            StreamCodec.ofMember(RerollPacket::encode, RerollPacket::decode);

    public void encode(RegistryFriendlyByteBuf buf) {}

    public static RerollPacket decode(RegistryFriendlyByteBuf buf) {
        return new RerollPacket();
    }
}
