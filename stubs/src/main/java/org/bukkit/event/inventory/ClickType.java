// Stand-in for the Paper server API: kinds of inventory clicks.
package org.bukkit.event.inventory;

public enum ClickType {
    /**
     * Only some of Paper's click kinds.
     */
    LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT, MIDDLE, NUMBER_KEY, DOUBLE_CLICK, DROP
}
