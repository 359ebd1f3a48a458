package jalvinix.plugins.util.configuration.serializer;

import jalvinix.plugins.util.configuration.MenuItemData;

import java.util.Arrays;

import pl.dordevik.config.BukkitConfiguration;
import pl.dordevik.config.serializer.Serializer;

public class MenuItemDataSerializer extends Serializer<MenuItemData> {

    @Override
    protected void saveObject(String path, MenuItemData menuItemData, BukkitConfiguration configuration) {
        configuration.set(path + ".item", menuItemData.getItem());
        configuration.set(path + ".name", menuItemData.getName().replaceAll("\\\\<", "<"));
        // Lore is kept as a list of lines; an empty lore leaves the key out.
        if (!menuItemData.getLore().isEmpty())
            configuration.set(path + ".lore", menuItemData.getLore().stream().map(line -> line.replaceAll("\\\\<", "<")).toList());
    }

    @Override
    public MenuItemData deserialize(String path, BukkitConfiguration configuration) {
        String item = configuration.getString(path + ".item");
        String name = configuration.getString(path + ".name");
        String loreString = configuration.getString(path + ".lore");
        // A list gives its lines and missing lore an empty array; the older one-string form has its
        // brackets cut and the text split on ", ", so "[First, Second]" yields "First" and "Second".
        String[] lore = configuration.isList(path + ".lore") ? configuration.getStringList(path + ".lore").toArray(String[]::new)
                : loreString == null ? new String[0] : Arrays.stream(loreString.substring(1, loreString.length() - 1).split(", "))
                .map(String::trim)
                .toArray(String[]::new);
        return MenuItemData.of(item, name, lore);
    }
}
