// Stand-in for the Paper server API: a view closes.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import lombok.AllArgsConstructor;
import lombok.Getter;
import org.bukkit.event.Event;

@Getter
@AllArgsConstructor
public class InventoryCloseEvent extends Event {
    private final InventoryView view;

    public Inventory getInventory() {
        return view.getTopInventory();
    }

    /**
     * Typed Player here; the real event returns a HumanEntity.
     */
    public Player getPlayer() {
        return view.getPlayer();
    }
}
