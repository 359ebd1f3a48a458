// Stand-in for the Paper server API: game modes.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public boolean isInvulnerable() {
        return this == CREATIVE || this == SPECTATOR;
    }
}
