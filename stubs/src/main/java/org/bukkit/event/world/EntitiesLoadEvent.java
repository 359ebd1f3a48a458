// Stand-in for the Paper server API: the entities of a loaded chunk.
package org.bukkit.event.world;

import java.util.List;
import org.bukkit.entity.Entity;
import lombok.AllArgsConstructor;
import lombok.Getter;
import org.bukkit.event.Event;

@Getter
@AllArgsConstructor
public class EntitiesLoadEvent extends Event {
    private final List<Entity> entities;
}
