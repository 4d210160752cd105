// Stand-in for Forge's TickEvent: the end of a client tick.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

/** Tick events. */
public final class TickEvent {

    private TickEvent() {
    }

    /** Client ticks. */
    public static final class ClientTickEvent {

        private ClientTickEvent() {
        }

        /** After a client tick. */
        public static final class Post {
            public static final EventBus<Post> BUS = EventBus.create(Post.class);
        }
    }
}
