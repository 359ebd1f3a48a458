// Stand-in for the Paper server API: an event that the server fires to the registered handlers.
package org.bukkit.event;

/**
 * Paper events also declare getHandlers; none here.
 */
public abstract class Event {
    public String getEventName() {
        return getClass().getSimpleName();
    }
}
