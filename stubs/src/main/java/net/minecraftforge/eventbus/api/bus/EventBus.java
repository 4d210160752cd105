// Stand-in for Forge EventBus 7's EventBus: the listeners of one event type, called in order.
package net.minecraftforge.eventbus.api.bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** One event type's bus. */
public final class EventBus<E> {
    private final List<Consumer<E>> listeners = new CopyOnWriteArrayList<>();

    private EventBus() {
    }

    /** A bus of the default group (Forge's game bus). */
    public static <E> EventBus<E> create(Class<E> type) {
        return new EventBus<>();
    }

    /** The bus of {@code type} in {@code group} (a mod's bus group), made on first use. */
    @SuppressWarnings("unchecked")
    public static <E> EventBus<E> create(BusGroup group, Class<E> type) {
        return (EventBus<E>) group.buses.computeIfAbsent(type, t -> new EventBus<>());
    }

    public void addListener(Consumer<E> listener) {
        listeners.add(listener);
    }

    public void post(E event) {
        for (Consumer<E> listener : listeners) {
            listener.accept(event);
        }
    }
}
