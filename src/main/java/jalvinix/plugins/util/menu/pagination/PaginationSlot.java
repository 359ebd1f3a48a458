package jalvinix.plugins.util.menu.pagination;

import jalvinix.plugins.util.menu.button.Button;
import jalvinix.plugins.util.menu.button.ButtonClick;

import lombok.RequiredArgsConstructor;

import org.bukkit.inventory.ItemStack;

/**
 * A slot that shows whichever of the menu's paged buttons falls on it; past the end of the list
 * it shows nothing and does nothing.
 */
@RequiredArgsConstructor
public class PaginationSlot extends Button {

    /**
     * The menu whose foreground holds this slot; its current page decides which button shows here.
     */
    private final PaginatedMenu menu;

    @Override
    public ItemStack getIcon() {
        final Button button = menu.buttonOf(this);
        return button == null ? null : button.getIcon();
    }

    @Override
    public void onClick(ButtonClick click) {
        // Looked up at click time, so the click reaches the button now shown.
        final Button button = menu.buttonOf(this);
        if (button != null)
            button.onClick(click);
    }
}
