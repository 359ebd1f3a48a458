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
        // Lore is kept as one list-style string such as "[First, Second]"; an empty lore leaves
        // the key out.
        if (!menuItemData.getLore().isEmpty())
            configuration.set(path + ".lore", menuItemData.getLore().toString().replaceAll("\\\\<", "<"));
    }

    @Override
    public MenuItemData deserialize(String path, BukkitConfiguration configuration) {
        String item = configuration.getString(path + ".item");
        String name = configuration.getString(path + ".name");
        String loreString = configuration.getString(path + ".lore");
        // Missing lore gives an empty array; otherwise the brackets are cut and the text split on
        // ", ", so "[First, Second]" yields "First" and "Second".
        String[] lore = loreString == null ? new String[0] : Arrays.stream(loreString.substring(1, loreString.length() - 1).split(", "))
                .map(String::trim)
                .toArray(String[]::new);
        return MenuItemData.of(item, name, lore);
    }
}
