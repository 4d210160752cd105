// Stand-in for Forge EventBus 7's BusGroup: a set of buses, one per event type (a mod's bus group).
package net.minecraftforge.eventbus.api.bus;

import java.util.HashMap;
import java.util.Map;

/** Buses by event type. */
public final class BusGroup {
    final Map<Class<?>, EventBus<?>> buses = new HashMap<>();
}
