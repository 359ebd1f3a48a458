/*
 * Bundles one inventory click with the button and menu it hit. The click type and slot are read
 * from the wrapped event on each call rather than stored.
 */
package jalvinix.plugins.util.menu.button;

import jalvinix.plugins.util.menu.Menu;

import lombok.Getter;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;

public class ButtonClick {

    private final InventoryClickEvent event;
    @Getter
    private final Menu menu;
    @Getter
    private final Button button;

    public ButtonClick(InventoryClickEvent event, Button button, Menu menu) {
        this.event = event;
        this.menu = menu;
        this.button = button;
    }

    public ClickType getType() {
        return event.getClick();
    }

    public int getSlot() {
        return event.getSlot();
    }
}
