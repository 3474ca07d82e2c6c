// Stand-in for Fabric API's Event: only what this mod calls.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** A list of listeners and an invoker that calls each of them in order. */
public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** @param invokerFactory makes, from the live listener list, the invoker that calls them all */
    public Event(Function<List<T>, T> invokerFactory) {
        this.invoker = invokerFactory.apply(listeners);
    }

    /** Adds a listener after those already registered. */
    public void register(T listener) {
        // Takes null, unlike Fabric API, which throws.
        listeners.add(listener);
    }

    /** Calls every registered listener in registration order. */
    public T invoker() {
        return invoker;
    }
}
