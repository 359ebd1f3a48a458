// Stand-in for the Paper server API: an entity leaves the world.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import lombok.AllArgsConstructor;
import lombok.Getter;
import org.bukkit.event.Event;

@Getter
@AllArgsConstructor
public class EntityRemoveEvent extends Event {
    private final Entity entity;
    private final EntityRemoveEvent.Cause cause;

    public enum Cause {
        /**
         * Only some of Paper's causes.
         */
        DEATH, DESPAWN, DISCARD, OUT_OF_WORLD, PLUGIN, UNLOAD
    }
}
