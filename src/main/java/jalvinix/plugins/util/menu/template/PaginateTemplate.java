/*
 * Fills every row but the last with pagination slots and puts previous-page and next-page buttons
 * at the left and right ends of the last row. It acts only when the foreground belongs to a
 * PaginatedMenu; for any other menu, apply does nothing. The background layer is never touched.
 */
package jalvinix.plugins.util.menu.template;

import jalvinix.plugins.util.configuration.MenuItemData;
import jalvinix.plugins.util.menu.Menu;
import jalvinix.plugins.util.menu.button.Button;
import jalvinix.plugins.util.menu.layer.impl.BackgroundLayer;
import jalvinix.plugins.util.menu.layer.impl.ForegroundLayer;
import jalvinix.plugins.util.menu.pagination.PaginatedMenu;
import jalvinix.plugins.util.menu.pagination.PaginationSlot;

public class PaginateTemplate implements Template {

    private final MenuItemData leftButton;
    private final MenuItemData rightButton;

    public PaginateTemplate(MenuItemData leftButton, MenuItemData rightButton) {
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }

    @Override
    public void apply(BackgroundLayer background, ForegroundLayer foreground) {
        if (foreground.getMenu() instanceof PaginatedMenu menu) {
            final int yIndex = menu.getRows() - 1;
            // With a 4-row menu, yIndex is 3, so rows 0 to 2 get 27 slots, each a new
            // PaginationSlot.
            for (int y = 0; y < yIndex; y++) {
                for (int x = 0; x < 9; x++) {
                    foreground.set(x, y, new PaginationSlot(menu));
                }
            }
            // The method references bind this menu, so the arrows page the menu the template was
            // applied to.
            foreground.set(0, yIndex, Button.button(leftButton.toItem(), menu::previousPage));
            foreground.set(8, yIndex, Button.button(rightButton.toItem(), menu::nextPage));
        }
    }

    public static void apply(Menu menu, MenuItemData leftButton, MenuItemData rightButton) {
        menu.apply(new PaginateTemplate(leftButton, rightButton));
    }
}
