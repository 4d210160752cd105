/*
 * Carries no fields: encode writes nothing and decode returns a new instance, so receiving the
 * packet is itself the whole message, with STREAM_CODEC wiring both methods together.
 */
package com.dalberel.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** Requests a resync of the randomizer state. */
public record RequestSyncPacket() {

    public static final StreamCodec<RegistryFriendlyByteBuf, RequestSyncPacket> STREAM_CODEC =
            StreamCodec.ofMember(RequestSyncPacket::encode, RequestSyncPacket::decode);

    public void encode(RegistryFriendlyByteBuf buf) {}

    public static RequestSyncPacket decode(RegistryFriendlyByteBuf buf) {
        return new RequestSyncPacket();
    }
}
