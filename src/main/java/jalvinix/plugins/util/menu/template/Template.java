/*
 * Defines the contract for filling a menu's background and foreground layers, run through
 * Menu.apply.
 */
package jalvinix.plugins.util.menu.template;

import jalvinix.plugins.util.menu.layer.impl.BackgroundLayer;
import jalvinix.plugins.util.menu.layer.impl.ForegroundLayer;

public interface Template {

    public void apply(BackgroundLayer background, ForegroundLayer foreground);
}
