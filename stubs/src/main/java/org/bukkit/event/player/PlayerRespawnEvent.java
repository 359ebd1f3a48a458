// Stand-in for the Paper server API: a player respawns.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import lombok.AllArgsConstructor;
import lombok.Getter;
import org.bukkit.event.Event;

@Getter
@AllArgsConstructor
public class PlayerRespawnEvent extends Event {
    private final Player player;
    private final PlayerRespawnEvent.RespawnReason respawnReason;

    public enum RespawnReason {
        DEATH, END_PORTAL, PLUGIN
    }
}
