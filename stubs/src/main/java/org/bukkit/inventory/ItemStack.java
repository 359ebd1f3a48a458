// Stand-in for the Paper server API: an item stack; empty means AIR or amount 0.
package org.bukkit.inventory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import lombok.Getter;
import lombok.Setter;
import lombok.SneakyThrows;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * No equals or hashCode is defined, so two stacks compare by identity, unlike the real class,
 * which compares type, amount and meta.
 */
public class ItemStack implements Serializable, Cloneable {
    @Getter
    private final Material type;
    @Getter
    @Setter
    private int amount;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public static ItemStack empty() {
        return new ItemStack(Material.AIR, 0);
    }

    public boolean isEmpty() {
        return type.isAir() || amount <= 0;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return Map.copyOf(enchantments);
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    /** A copy; editMeta writes a changed one back. */
    public ItemMeta getItemMeta() {
        return clone().meta;
    }

    /**
     * Always returns true, even for AIR, where the real method returns false because there is no
     * meta to edit.
     */
    public boolean editMeta(Consumer<? super ItemMeta> consumer) {
        final ItemMeta copy = getItemMeta();
        consumer.accept(copy);
        meta = copy;
        return true;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && enchantments.equals(other.enchantments) && Objects.equals(meta, other.meta);
    }

    @Override
    public ItemStack clone() {
        return deserializeItemsFromBytes(serializeItemsAsBytes(this))[0];
    }

    /**
     * Uses Java object serialization, so the bytes are not in the real server's format.
     */
    @SneakyThrows
    public static byte[] serializeItemsAsBytes(ItemStack... items) {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // A null slot is written as an empty item, so it reads back as empty, never null.
            out.writeObject(Arrays.stream(items).map(i -> i == null ? empty() : i).toArray(ItemStack[]::new));
        }
        return bytes.toByteArray();
    }

    @SneakyThrows
    public static ItemStack[] deserializeItemsFromBytes(byte[] bytes) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return (ItemStack[]) in.readObject();
        }
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : type + " x" + amount + (enchantments.isEmpty() ? "" : " " + enchantments) + meta;
    }
}
