// Stand-in for the Paper server API: 36 storage slots, then boots, leggings, chestplate, helmet and the off hand.
package org.bukkit.inventory;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PlayerInventory extends Inventory {
    private int heldItemSlot;

    public PlayerInventory(InventoryHolder holder) {
        super(holder, 41, null, 36);
    }

    public PlayerInventory copy() {
        final PlayerInventory copy = new PlayerInventory(getHolder());
        copy.setContents(items);
        copy.heldItemSlot = heldItemSlot;
        return copy;
    }
}
