// Stand-in for the Paper server API: the lifecycle event types.
package io.papermc.paper.plugin.lifecycle.event.types;

import io.papermc.paper.command.brigadier.Commands;

public final class LifecycleEvents {
    /** Fired after the plug-in is enabled, so that it registers its commands. */
    public static final Type<RegistrarEvent<Commands>> COMMANDS = new Type<>();

    private LifecycleEvents() {
    }

    public static final class Type<E> {
    }

    public record RegistrarEvent<R>(R registrar) {
    }
}
