// Stand-in for the Paper server API: a class with event handlers.
package org.bukkit.event;

public interface Listener {
}
