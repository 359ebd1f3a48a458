package jalvinix.plugins.util.menu.layer;

import jalvinix.plugins.util.JalvinixPlugin;
import jalvinix.plugins.util.menu.Menu;
import jalvinix.plugins.util.menu.button.Button;

import java.util.Map;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Buttons of a menu by slot index. A refused button is skipped with a log line, never an exception,
 * so one bad button does not break a whole menu.
 */
@RequiredArgsConstructor
public abstract class Layer {

    @Getter
    private final Menu menu;
    /**
     * Slot index to button; valid indexes run from 0 to rows * 9 - 1.
     */
    private final Map<Integer, Button> buttons;

    public abstract String getName();

    /**
     * When other is true, the button goes into the other layer's same slot too.
     */
    public abstract void add(Button button, boolean other);

    /**
     * Takes the first slot free in this layer; the other layer, if given, gets that slot as well.
     */
    public void add(Button button, Layer other) {
        int index = 0;
        // A full layer ends on the first slot past the menu, which isInvalid refuses.
        while (buttons.containsKey(index))
            index++;
        // The other layer's slot is written even if it already holds a button, which is then
        // replaced.
        if (put(index, button) && other != null)
            other.put(index, button);
    }

    public void set(int x, int y, Button button) {
        // x is the column 0 to 8 and y the row: x 2, y 1 gives slot 11. An x of 9 or more spills
        // into the next row.
        put(y * 9 + x, button);
    }

    public Button get(int index) {
        return buttons.get(index);
    }

    /**
     * A later button in the same slot replaces the earlier one.
     */
    private boolean put(int index, Button button) {
        if (isInvalid(button, index))
            return false;
        buttons.put(index, button);
        return true;
    }

    protected boolean isInvalid(Button button, int index) {
        if (index >= 0 && index < menu.getRows() * 9)
            return false;
        warning("a slot outside the menu", button, index);
        return true;
    }

    protected void warning(String what, Button button, int index) {
        JalvinixPlugin.getInstance().getLogger().warning("Menu layer " + getName() + " refused " + what
                + " at slot " + index + " for " + button.getClass().getName());
    }
}
