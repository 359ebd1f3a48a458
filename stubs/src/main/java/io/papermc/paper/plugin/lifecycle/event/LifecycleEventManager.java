// Stand-in for the Paper server API: a plug-in's lifecycle event handlers.
package io.papermc.paper.plugin.lifecycle.event;

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class LifecycleEventManager<O> {
    private record Registered<E>(LifecycleEvents.Type<E> type, Consumer<E> handler) {
    }

    private final List<Registered<?>> handlers = new ArrayList<>();

    public <E> void registerEventHandler(LifecycleEvents.Type<E> type, Consumer<E> handler) {
        handlers.add(new Registered<>(type, handler));
    }

    /** The server fires an event to the handlers of its type. */
    @SuppressWarnings("unchecked")
    public <E> void fire(LifecycleEvents.Type<E> type, E event) {
        handlers.stream().filter(r -> r.type == type).forEach(r -> ((Consumer<E>) r.handler).accept(event));
    }
}
