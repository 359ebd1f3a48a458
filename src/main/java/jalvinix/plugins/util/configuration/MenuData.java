package jalvinix.plugins.util.configuration;

import java.io.Serializable;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A data class representing a menu: its title in MiniMessage format and its {@link MenuItemData} items by key.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MenuData implements Serializable {

    private String title;
    /**
     * The map is held as given, not copied, so later changes to it show in this menu; serializing
     * needs every item to be Serializable too.
     */
    private Map<String, MenuItemData> items;

    /**
     * Creates a new {@link MenuData} instance.
     *
     * @param title The menu title in MiniMessage format.
     * @param items The menu's items by key; no key may be "title", which the serializer uses.
     * @return A new instance of MenuData.
     */
    public static MenuData of(final String title, final Map<String, MenuItemData> items) {
        return new MenuData(title, items);
    }

}
