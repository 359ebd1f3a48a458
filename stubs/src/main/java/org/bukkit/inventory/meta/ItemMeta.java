// Stand-in for the Paper server API: an item's name, lore and persistent data.
package org.bukkit.inventory.meta;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataHolder;

/** Text is kept as MiniMessage so that the meta serializes with its item. */
@EqualsAndHashCode
public class ItemMeta implements PersistentDataHolder, Serializable {
    private String name;
    private List<String> lore;
    @Getter
    private final PersistentDataContainer persistentDataContainer = new PersistentDataContainer();

    public Component itemName() {
        return name == null ? null : MiniMessage.miniMessage().deserialize(name);
    }

    public void itemName(Component name) {
        this.name = name == null ? null : MiniMessage.miniMessage().serialize(name);
    }

    public List<Component> lore() {
        return lore == null ? null : lore.stream().map(MiniMessage.miniMessage()::deserialize).toList();
    }

    public void lore(List<? extends Component> lore) {
        this.lore = lore == null ? null : lore.stream().map(MiniMessage.miniMessage()::serialize).toList();
    }

    @Override
    public String toString() {
        return (name == null ? "" : " '" + name + "'") + (lore == null ? "" : " lore " + lore)
                + (persistentDataContainer.equals(new PersistentDataContainer()) ? "" : " " + persistentDataContainer);
    }
}
