package jalvinix.plugins.util.configuration;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * A data class representing a single item within a {@link MenuData} configuration.
 * It stores the material type, display name, and lore lines in a serialization-friendly format.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MenuItemData implements Serializable {

    /**
     * item holds a Material constant name; name and lore hold MiniMessage text.
     */
    private String item, name;
    private List<String> lore;

    /**
     * Converts this data into a Bukkit {@link ItemStack}.
     * Uses {@link MiniMessage} to deserialize the stored name and lore lines.
     *
     * @param tagResolvers Optional tag resolvers for dynamic content like placeholders or colors.
     * @return A configured {@link ItemStack} ready to be displayed in a GUI.
     */
    public ItemStack toItem(final TagResolver... tagResolvers) {
        // A null item becomes an empty name, and an unknown name makes Material.valueOf throw.
        final ItemStack result = new ItemStack(Material.valueOf(normalize(item)));
        // itemName sets the base name rather than a custom display name, so no italic styling is
        // added.
        result.editMeta(meta -> meta.itemName(MiniMessage.miniMessage().deserialize(name, tagResolvers)));
        // lore must not be null; every line is deserialized with the same resolvers as the name.
        result.editMeta(meta -> meta.lore(lore.stream().map(line -> MiniMessage.miniMessage().deserialize(line, tagResolvers)).toList()));
        return result;
    }

    /**
     * Creates a new {@link MenuItemData} instance using string identifiers for material and text.
     *
     * @param item The name of the material enum.
     * @param name The display name in MiniMessage format.
     * @param lore Variable number of lore lines in MiniMessage format.
     * @return A new instance of MenuItemData.
     */
    public static MenuItemData of(final String item, final String name, final String... lore) {
        return new MenuItemData(item, name, Arrays.stream(lore).toList());
    }

    /**
     * Creates a new {@link MenuItemData} instance by serializing Adventure {@link Component}s.
     * This is useful when defining menus programmatically in code using Rich Components.
     *
     * @param item The Bukkit material.
     * @param name The display name as a Component.
     * @param lore Variable number of lore lines as Components.
     * @return A new instance of MenuItemData with serialized strings.
     */
    public static MenuItemData of(final Material item, final Component name, final Component... lore) {
        // Components are converted to MiniMessage strings so they can be written back to config
        // unchanged.
        return new MenuItemData(item.name(), MiniMessage.miniMessage().serialize(name), Arrays.stream(lore).map(MiniMessage.miniMessage()::serialize).toList());
    }

    /**
     * Normalizes a string by trimming it, replacing spaces with underscores and converting to uppercase.
     * Compatible with {@link Material} enum constant naming.
     *
     * @param text The text to normalize.
     * @return The normalized string or empty string if input is null.
     */
    public String normalize(final String text) {
        // Uses Locale.ROOT so uppercasing does not depend on the server's locale.
        return text == null ? "" : text.trim().replaceAll(" ", "_").toUpperCase(Locale.ROOT);
    }

}
