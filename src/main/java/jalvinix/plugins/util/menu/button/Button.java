/*
 * Models a menu button as an icon plus a click handler, with static factories that wrap callbacks
 * in anonymous subclasses. Every factory ends in button(ItemStack, Consumer<ButtonClick>), which
 * captures the icon and handler. The Runnable, Player and Menu variants adapt their callbacks to
 * that consumer, pulling the menu or its player from the ButtonClick.
 */
package jalvinix.plugins.util.menu.button;

import jalvinix.plugins.util.menu.Menu;
import jalvinix.plugins.util.menu.pagination.PaginatedMenu;

import java.util.function.Consumer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public abstract class Button {

    public abstract ItemStack getIcon();

    /**
     * Does nothing by default, so a subclass that only shows an icon need not override it.
     */
    public void onClick(ButtonClick click) {}

    /* Static builders */

    public static Button empty(ItemStack icon) {
        // Routes through the Runnable overload with a no-op, giving an icon that ignores clicks.
        return button(icon, () -> {});
    }

    public static Button openMenu(ItemStack icon, Menu menu) {
        // The method reference binds this menu instance now, so every click opens that same
        // instance.
        return button(icon, menu::open);
    }

    public static Button openMenu(ItemStack icon, PaginatedMenu menu) {
        return button(icon, menu::open);
    }

    public static Button buttonOfPlayer(ItemStack icon, Consumer<Player> onClick) {
        // The player comes from the menu the click happened in, not from the menu that built the
        // button.
        return button(icon, click -> onClick.accept(click.getMenu().getPlayer()));
    }

    public static Button buttonOfMenu(ItemStack icon, Consumer<Menu> onClick) {
        return button(icon, click -> onClick.accept(click.getMenu()));
    }

    public static Button sendSuggestCommand(ItemStack icon, String command) {
        return button(icon, click -> {
            final Menu menu = click.getMenu();
            // Closes the menu, then sends a green arrow followed by the clicked button's item
            // name. The name is underlined and, when clicked in chat, suggests the command.
            menu.close();
            menu.getPlayer().sendMessage(Component.text("-> ")
                    .color(NamedTextColor.GREEN)
                    .append(click.getButton().getIcon().getItemMeta().itemName()
                            .decorate(TextDecoration.UNDERLINED)
                            .clickEvent(ClickEvent.clickEvent(ClickEvent.Action.SUGGEST_COMMAND, command))
                    )
            );
        });
    }

    public static Button button(ItemStack icon, Runnable onClick) {
        return button(icon, c -> onClick.run());
    }

    public static Button button(ItemStack icon, Consumer<ButtonClick> onClick) {
        return new Button() {
            @Override
            public ItemStack getIcon() {
                // Returns the captured instance itself on every call, not a copy.
                return icon;
            }

            @Override
            public void onClick(ButtonClick click) {
                onClick.accept(click);
            }
        };
    }
}
