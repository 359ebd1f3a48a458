// Stand-in for the Paper server API: a click on a slot of the top inventory of a view.
package org.bukkit.event.inventory;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

@Getter
@RequiredArgsConstructor
public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final int slot;
    private final ClickType click;
    @Setter
    private boolean cancelled;

    public Inventory getInventory() {
        return view.getTopInventory();
    }

    /**
     * Always the top one; Paper may give the bottom one or null.
     */
    public Inventory getClickedInventory() {
        return view.getTopInventory();
    }
}
