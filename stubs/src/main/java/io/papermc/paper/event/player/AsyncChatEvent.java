// Stand-in for the Paper server API: a chat message from a player.
package io.papermc.paper.event.player;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

@RequiredArgsConstructor
public class AsyncChatEvent extends Event implements Cancellable {
    @Getter
    private final Player player;
    private final Component message;
    @Getter
    @Setter
    private boolean cancelled;

    /**
     * Read-only here. Paper's event also lets handlers replace the message.
     */
    public Component message() {
        return message;
    }
}
