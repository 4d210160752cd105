// Stand-in for Forge's ClientPlayerNetworkEvent: the client's player leaving a world.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

/** Client connection events. */
public final class ClientPlayerNetworkEvent {

    private ClientPlayerNetworkEvent() {
    }

    /** The client is leaving its world. */
    public static final class LoggingOut {
        public static final EventBus<LoggingOut> BUS = EventBus.create(LoggingOut.class);
    }
}
