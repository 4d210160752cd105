// Stand-in for Forge's ServerStoppedEvent: the server has stopped.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.bus.EventBus;

/** Fired once the server has stopped. */
public class ServerStoppedEvent {
    public static final EventBus<ServerStoppedEvent> BUS = EventBus.create(ServerStoppedEvent.class);
}
