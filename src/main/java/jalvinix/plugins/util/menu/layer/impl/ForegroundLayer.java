package jalvinix.plugins.util.menu.layer.impl;

import jalvinix.plugins.util.menu.Menu;
import jalvinix.plugins.util.menu.button.Button;
import jalvinix.plugins.util.menu.layer.Layer;

import java.util.HashMap;

public class ForegroundLayer extends Layer {

    public ForegroundLayer(Menu menu) {
        // Each layer gets its own map, so one button may sit in both layers without them sharing
        // slots.
        super(menu, new HashMap<>());
    }

    @Override
    public String getName() {
        return "foreground";
    }

    /**
     * When other is true, the background is passed along with the button; otherwise null is
     * passed.
     */
    @Override
    public void add(Button button, boolean other) {
        add(button, other
                ? getMenu().getBackground()
                : null
        );
    }
}
