/*
 * Applies a template that puts a back button, built from configured item data, in the middle of
 * the menu's bottom row. A click calls Menu.back.
 */
package jalvinix.plugins.util.menu.template;

import jalvinix.plugins.util.configuration.MenuItemData;
import jalvinix.plugins.util.menu.Menu;
import jalvinix.plugins.util.menu.button.Button;
import jalvinix.plugins.util.menu.layer.impl.BackgroundLayer;
import jalvinix.plugins.util.menu.layer.impl.ForegroundLayer;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class BackTemplate implements Template {

    private final MenuItemData icon;

    @Override
    public void apply(BackgroundLayer background, ForegroundLayer foreground) {
        // With a 6-row menu, yIndex is 5 and x 4 is the center of a 9-wide row.
        final int yIndex = foreground.getMenu().getRows() - 1;
        final Button button = Button.buttonOfMenu(icon.toItem(),  Menu::back);
        foreground.set(4, yIndex, button);
    }

    public static void apply(Menu menu, MenuItemData icon) {
        menu.apply(new BackTemplate(icon));
    }
}
