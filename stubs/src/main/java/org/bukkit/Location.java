// Stand-in for the Paper server API: a place in a world.
package org.bukkit;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Location implements Cloneable {
    /**
     * Fixed once made, unlike Bukkit's Location, which has setters.
     */
    private final World world;
    private final double x;
    private final double y;
    private final double z;

    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }

    @Override
    public String toString() {
        return world.getName() + " " + x + " " + y + " " + z;
    }
}
