/*
 * Provides the layer named background. It rejects pagination slots on top of the base layer's
 * checks.
 */
package jalvinix.plugins.util.menu.layer.impl;

import jalvinix.plugins.util.menu.Menu;
import jalvinix.plugins.util.menu.button.Button;
import jalvinix.plugins.util.menu.layer.Layer;
import jalvinix.plugins.util.menu.pagination.PaginationSlot;

import java.util.HashMap;

public class BackgroundLayer extends Layer {

    public BackgroundLayer(Menu menu) {
        super(menu, new HashMap<>());
    }

    @Override
    public String getName() {
        return "background";
    }

    @Override
    public void add(Button button, boolean other) {
        // When other is true, the menu's foreground layer is passed to the two-argument add;
        // otherwise null is passed.
        add(button, other
                ? getMenu().getForeground()
                : null
        );
    }

    @Override
    protected boolean isInvalid(Button button, int index) {
        // Base checks run first. A pagination slot is then reported through warning and refused.
        if (super.isInvalid(button, index)) {
            return true;
        }
        if (button instanceof PaginationSlot) {
            warning("pagination slot", button, index);
            return true;
        }
        return false;
    }
}
