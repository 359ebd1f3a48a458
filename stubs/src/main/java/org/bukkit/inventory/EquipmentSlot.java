// Stand-in for the Paper server API: equipment slots, in the real order.
package org.bukkit.inventory;

public enum EquipmentSlot {
    /**
     * Fewer slots than Paper, which also has BODY.
     */
    HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD;

    public boolean isArmor() {
        return ordinal() >= FEET.ordinal();
    }
}
