// Stand-in for the Paper server API: an entity's worn and held items, a view of its inventory; items are handed out as copies.
package org.bukkit.inventory;

import java.util.function.IntSupplier;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class EntityEquipment {
    private final PlayerInventory inventory;
    private final IntSupplier handSlot;

    private int index(EquipmentSlot slot) {
        // Armour sits in slots 36 (feet) to 39 (head), the off hand in 40.
        return slot == EquipmentSlot.HAND ? handSlot.getAsInt() : slot == EquipmentSlot.OFF_HAND ? 40 : 34 + slot.ordinal();
    }

    public ItemStack getItem(EquipmentSlot slot) {
        return inventory.getItem(index(slot)).clone();
    }

    public void setItem(EquipmentSlot slot, ItemStack item) {
        inventory.setItem(index(slot), item);
    }

    public ItemStack getItemInMainHand() {
        return getItem(EquipmentSlot.HAND);
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(EquipmentSlot.HAND, item);
    }

    public ItemStack getItemInOffHand() {
        return getItem(EquipmentSlot.OFF_HAND);
    }

    public void setItemInOffHand(ItemStack item) {
        setItem(EquipmentSlot.OFF_HAND, item);
    }

    /** Boots, leggings, chestplate, helmet. */
    public ItemStack[] getArmorContents() {
        return new ItemStack[]{getItem(EquipmentSlot.FEET), getItem(EquipmentSlot.LEGS), getItem(EquipmentSlot.CHEST), getItem(EquipmentSlot.HEAD)};
    }

    public void setArmorContents(ItemStack[] items) {
        // Needs at least four items here; Paper fills missing ones with empty.
        for (int i = 0; i < 4; i++) setItem(EquipmentSlot.values()[i + 2], items[i]);
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder("{");
        for (EquipmentSlot slot : EquipmentSlot.values())
            if (!getItem(slot).isEmpty()) out.append(out.length() > 1 ? ", " : "").append(slot).append('=').append(getItem(slot));
        return out.append('}').toString();
    }
}
