// Stand-in for Forge's RegisterKeyMappingsEvent: mods add their key mappings to the client's (mod bus).
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Key mapping registration. */
public class RegisterKeyMappingsEvent {
    private final List<KeyMapping> keyMappings;

    /** {@code keyMappings} is the client's list that registered mappings join. */
    public RegisterKeyMappingsEvent(List<KeyMapping> keyMappings) {
        this.keyMappings = keyMappings;
    }

    public static EventBus<RegisterKeyMappingsEvent> getBus(BusGroup modBusGroup) {
        return EventBus.create(modBusGroup, RegisterKeyMappingsEvent.class);
    }

    public void register(KeyMapping mapping) {
        keyMappings.add(mapping);
    }
}
