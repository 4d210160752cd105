// Stand-in for Forge's CustomPayloadEvent: the context a packet handler is given.
package net.minecraftforge.event.network;

import net.minecraft.server.level.ServerPlayer;

import org.jspecify.annotations.Nullable;

/** A received mod packet. */
public class CustomPayloadEvent {

    private CustomPayloadEvent() {
    }

    /** Where the packet arrived and, on the server, who sent it. */
    public static final class Context {
        private final boolean clientSide;
        private final @Nullable ServerPlayer sender;

        public Context(boolean clientSide, @Nullable ServerPlayer sender) {
            this.clientSide = clientSide;
            this.sender = sender;
        }

        public boolean isClientSide() {
            return clientSide;
        }

        public @Nullable ServerPlayer getSender() {
            return sender;
        }
    }
}
