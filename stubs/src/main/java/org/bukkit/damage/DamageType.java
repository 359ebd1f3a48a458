// Stand-in for the Paper server API: damage types.
package org.bukkit.damage;

public enum DamageType {
    GENERIC, OUT_OF_WORLD, PLAYER_ATTACK, FALL, LAVA, IN_FIRE, DROWN
}
