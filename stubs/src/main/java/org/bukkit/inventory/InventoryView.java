// Stand-in for the Paper server API: an open inventory: the top one and the player's own.
package org.bukkit.inventory;

import lombok.AllArgsConstructor;
import lombok.Getter;
import org.bukkit.entity.Player;

@Getter
@AllArgsConstructor
public class InventoryView {
    private final Player player;
    private final Inventory topInventory;
    private final Inventory bottomInventory;

    public void close() {
        if (player.getOpenInventory() == this) player.closeInventory();
    }
}
