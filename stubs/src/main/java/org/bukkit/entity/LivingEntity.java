// Stand-in for the Paper server API: an entity with an inventory and the equipment view of it.
package org.bukkit.entity;

import lombok.Getter;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.PlayerInventory;

public class LivingEntity extends Entity {
    @Getter
    protected PlayerInventory inventory = new PlayerInventory(null);

    public LivingEntity(World world, Location location) {
        super(world, location);
    }

    public EntityEquipment getEquipment() {
        return new EntityEquipment(inventory, inventory::getHeldItemSlot);
    }

    @Override
    public LivingEntity copy() {
        final LivingEntity copy = (LivingEntity) super.copy();
        copy.inventory = inventory.copy();
        return copy;
    }

    @Override
    public String toString() {
        return super.toString() + " equipment " + getEquipment();
    }
}
