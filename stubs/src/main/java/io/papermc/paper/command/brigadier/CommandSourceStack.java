// Stand-in for the Paper server API: who runs a command, and as which entity.
package io.papermc.paper.command.brigadier;

import lombok.AllArgsConstructor;
import lombok.Getter;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;

@Getter
@AllArgsConstructor
public class CommandSourceStack {
    private final CommandSender sender;
    private final Entity executor;
}
