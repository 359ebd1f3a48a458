// Stand-in for the Paper server API: entity poses.
package org.bukkit.entity;

public enum Pose {
    /**
     * Only some of Paper's poses.
     */
    STANDING, SWIMMING, SLEEPING, SNEAKING
}
