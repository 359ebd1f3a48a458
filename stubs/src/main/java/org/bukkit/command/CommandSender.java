// Stand-in for the Paper server API: who runs a command; an operator has every permission.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {
    String getName();

    boolean isOp();

    default boolean hasPermission(String permission) {
        // Every permission follows op here. Bukkit grants each permission by its own default
        // instead.
        return isOp();
    }
}
