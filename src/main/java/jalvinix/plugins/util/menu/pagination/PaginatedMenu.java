/*
 * Shows a list of buttons one page at a time through the foreground's PaginationSlot buttons, each
 * of which asks buttonOf for the entry at its own position. The page size is the number of such
 * slots, counted again on every call, and turning a page redraws the whole menu through update.
 */
package jalvinix.plugins.util.menu.pagination;

import jalvinix.plugins.util.menu.Menu;
import jalvinix.plugins.util.menu.button.Button;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

/**
 * Pages through the given buttons: the foreground's pagination slots, in slot order, show one page.
 */
public class PaginatedMenu extends Menu {

    private final List<Button> buttons;
    private int page;

    public PaginatedMenu(Player player, int rows, Component title, List<Button> buttons) {
        super(player, rows, title);
        this.buttons = buttons;
    }

    public void previousPage() {
        if (page == 0)
            return;
        page--;
        update();
    }

    public void nextPage() {
        // With 4 slots and 9 buttons, page 1 gives 8 < 9 so page 2 opens, while page 2 gives 12 >=
        // 9 and stops; with no slots the check is always true.
        if ((page + 1) * slots().size() >= buttons.size())
            return;
        page++;
        update();
    }

    Button buttonOf(PaginationSlot slot) {
        final List<PaginationSlot> slots = slots();
        // Slot i of n slots on page p maps to entry p * n + i; past the end of the list the result
        // is null.
        final int index = page * slots.size() + slots.indexOf(slot);
        return index < buttons.size() ? buttons.get(index) : null;
    }

    private List<PaginationSlot> slots() {
        final List<PaginationSlot> slots = new ArrayList<>();
        for (int i = 0; i < getRows() * 9; i++)
            if (getForeground().get(i) instanceof PaginationSlot slot)
                slots.add(slot);
        return slots;
    }
}
