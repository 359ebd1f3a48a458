// Stand-in for the Paper server API: an inventory of slots; empty slots hold empty items, never null.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import lombok.Getter;
import net.kyori.adventure.text.Component;

public class Inventory {
    @Getter
    private final InventoryHolder holder;
    @Getter
    private final Component title;
    protected final ItemStack[] items;
    /** Slots that addItem fills: all of them, or the storage part of a player's. */
    private final int storage;

    public Inventory(InventoryHolder holder, int size, Component title, int storage) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
        this.storage = storage;
        clear();
    }

    public int getSize() {
        return items.length;
    }

    /**
     * An empty slot gives an empty item here; the real API gives null.
     */
    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item == null ? ItemStack.empty() : item.clone();
    }

    /**
     * A shallow copy: the array is new but holds the stored stacks, and empty slots are empty
     * items rather than null as in the real API.
     */
    public ItemStack[] getContents() {
        return items.clone();
    }

    public void setContents(ItemStack[] contents) {
        if (contents.length > items.length) throw new IllegalArgumentException("Invalid inventory size (" + contents.length + "); expected " + items.length + " or less");
        clear();
        for (int i = 0; i < contents.length; i++) setItem(i, contents[i]);
    }

    public void clear() {
        Arrays.fill(items, ItemStack.empty());
    }

    /** Fills similar stacks first, then empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        final HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < add.length; n++) {
            final ItemStack item = add[n].clone();
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < storage && item.getAmount() > 0; i++) {
                    if (pass == 0 ? !items[i].isSimilar(item) : !items[i].isEmpty()) continue;
                    if (pass == 1) {
                        items[i] = item.clone();
                        items[i].setAmount(0);
                    }
                    final int moved = Math.min(item.getAmount(), item.getMaxStackSize() - items[i].getAmount());
                    items[i].setAmount(items[i].getAmount() + moved);
                    item.setAmount(item.getAmount() - moved);
                }
            }
            if (item.getAmount() > 0) left.put(n, item);
        }
        return left;
    }

    @Override
    public String toString() {
        return IntStream.range(0, items.length).filter(i -> !items[i].isEmpty()).mapToObj(i -> i + "=" + items[i])
                .collect(Collectors.joining(", ", "[", "]"));
    }
}
