// Stand-in for Minecraft's RegistryFriendlyByteBuf: the packet buffer of the play phase.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** A packet buffer in a world (the stand-in's registries are static, so it carries none). */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {

    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
