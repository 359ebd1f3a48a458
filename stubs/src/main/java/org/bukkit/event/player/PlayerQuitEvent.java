// Stand-in for the Paper server API: a player leaves.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import lombok.AllArgsConstructor;
import lombok.Getter;
import org.bukkit.event.Event;

@Getter
@AllArgsConstructor
public class PlayerQuitEvent extends Event {
    private final Player player;
}
