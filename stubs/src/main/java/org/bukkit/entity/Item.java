// Stand-in for the Paper server API: an item lying on the ground.
package org.bukkit.entity;

import lombok.Getter;
import lombok.Setter;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

@Getter
@Setter
public class Item extends Entity {
    private ItemStack itemStack;

    public Item(World world, Location location) {
        super(world, location);
    }

    @Override
    public String toString() {
        return super.toString() + " " + itemStack;
    }
}
