/*
 * Sends one boolean, the requested master switch state; encode writes it as a single byte and
 * decode reads that byte back, so the whole payload is one byte.
 */
package com.dalberel.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** Sets whether the master switch is on. */
public record SetMasterPacket(boolean enabled) {

    public static final StreamCodec<RegistryFriendlyByteBuf, SetMasterPacket> STREAM_CODEC =
            StreamCodec.ofMember(SetMasterPacket::encode, SetMasterPacket::decode);

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeBoolean(enabled);
    }

    public static SetMasterPacket decode(RegistryFriendlyByteBuf buf) {
        return new SetMasterPacket(buf.readBoolean());
    }
}
