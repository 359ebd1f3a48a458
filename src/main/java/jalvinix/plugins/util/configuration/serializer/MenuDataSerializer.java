/*
 * Converts menu data to and from a configuration section, with the title under "title" and each
 * item under its own key beside it. Items are read back through the serializer that Serializers
 * returns for MenuItemData.
 */
package jalvinix.plugins.util.configuration.serializer;

import jalvinix.plugins.util.configuration.MenuData;
import jalvinix.plugins.util.configuration.MenuItemData;

import java.util.HashMap;

import org.bukkit.configuration.ConfigurationSection;

import pl.dordevik.config.BukkitConfiguration;
import pl.dordevik.config.serializer.Serializer;
import pl.dordevik.config.serializer.Serializers;

public class MenuDataSerializer extends Serializer<MenuData> {

    @Override
    protected void saveObject(String path, MenuData menuData, BukkitConfiguration configuration) {
        // An escaped "\<" is stored as a plain "<", so "\<b>" is saved as "<b>".
        configuration.set(path + ".title", menuData.getTitle().replaceAll("\\\\<", "<"));
        menuData.getItems().forEach((key, item) -> configuration.set(path + "." + key, item));
    }

    @Override
    public MenuData deserialize(String path, BukkitConfiguration configuration) {
        String title = configuration.getString(path + ".title");

        HashMap<String, MenuItemData> items = new HashMap<>();
        Serializer<MenuItemData> menuItemSerializer = Serializers.of(MenuItemData.class);

        ConfigurationSection section = configuration.getConfigurationSection(path);
        // Only direct child keys are read, and every key except "title" is deserialized as an item
        // under its full path.
        section.getKeys(false)
                .stream()
                .filter(key -> !key.equals("title"))
                .forEach(key -> items.put(key, menuItemSerializer.deserialize(path + "." + key, configuration)));

        return MenuData.of(title, items);
    }
}
