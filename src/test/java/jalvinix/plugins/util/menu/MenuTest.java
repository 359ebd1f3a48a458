/*
 * Drives Menu, PaginatedMenu and their templates on a started test server where one player, Alex,
 * has joined; console lines such as "click Alex 5" click a slot of Alex's open inventory and
 * return the output, and "tick" advances time. top() gives the top inventory Alex sees, and its
 * holder shows which menu is open. A menu draws its foreground over its background, and set takes
 * column then row, so slot = row * 9 + column: set(2, 0) is slot 2, set(0, 1) is slot 9.
 */
package jalvinix.plugins.util.menu;

import static org.junit.jupiter.api.Assertions.*;

import jalvinix.plugins.util.configuration.MenuItemData;
import jalvinix.plugins.util.menu.annotation.AutoUpdate;
import jalvinix.plugins.util.menu.button.Button;
import jalvinix.plugins.util.menu.pagination.PaginatedMenu;
import jalvinix.plugins.util.menu.pagination.PaginationSlot;
import jalvinix.plugins.util.menu.template.BackTemplate;
import jalvinix.plugins.util.menu.template.PaginateTemplate;

import java.io.File;
import java.util.List;
import java.util.stream.IntStream;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuTest {

    @TempDir
    File tempDir;
    Server server;
    Player alex;

    @BeforeEach
    void start() {
        server = Server.start(tempDir);
        server.run("join Alex");
        alex = server.player("Alex");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    Inventory top() {
        return alex.getOpenInventory().getTopInventory();
    }

    Menu menu(int rows) {
        return new Menu(alex, rows, Component.text("Menu"));
    }

    @Test
    void openedClickedAndClosed() {
        final Menu menu = menu(1);
        menu.getBackground().set(0, 0, Button.empty(new ItemStack(Material.DIRT)));
        menu.getBackground().set(1, 0, Button.empty(new ItemStack(Material.DIRT)));
        menu.getForeground().set(0, 0, Button.buttonOfPlayer(new ItemStack(Material.STONE), p -> p.sendMessage(Component.text("hi"))));
        menu.getForeground().set(2, 0, Button.sendSuggestCommand(MenuItemData.of("paper", "Help").toItem(), "/help"));
        menu.open();
        assertSame(menu, top().getHolder());
        // Slot 0 shows STONE, as the foreground hides the DIRT behind it; slot 1 shows the DIRT;
        // slot 3 is in neither layer, so it is AIR.
        assertEquals(List.of(Material.STONE, Material.DIRT, Material.PAPER, Material.AIR), IntStream.range(0, 4).mapToObj(i -> top().getItem(i).getType()).toList());

        final String clicked = server.run("click Alex 0");
        assertTrue(clicked.contains("[Alex] hi"));
        // The click output has no "took" line and slot 0 keeps its STONE, so the click moved
        // nothing.
        assertFalse(clicked.contains("took"));
        assertEquals(Material.STONE, top().getItem(0).getType());

        assertTrue(server.run("click Alex 2").contains("[Alex] -> Help"));
        // After the suggest-command click the top inventory no longer belongs to this menu.
        assertNotSame(menu, top().getHolder());
        // A chest holds at most six rows; seven makes Menu throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> menu(7));
    }

    @Test
    void pagination() {
        // Button n shows n+1 papers and messages n, so an amount names its button: 18 papers is
        // button 17.
        final List<Button> buttons = IntStream.range(0, 20).mapToObj(n -> Button.buttonOfPlayer(new ItemStack(Material.PAPER, n + 1), p -> p.sendMessage(Component.text(n)))).toList();
        final PaginatedMenu paged = new PaginatedMenu(alex, 3, Component.text("Paged"), buttons);
        PaginateTemplate.apply(paged, MenuItemData.of("arrow", "Previous"), MenuItemData.of("book", "Next"));
        BackTemplate.apply(paged, MenuItemData.of("barrier", "Back"));
        final Menu plain = menu(1);
        plain.getForeground().set(0, 0, Button.openMenu(new ItemStack(Material.CLOCK), paged));
        plain.open();
        server.run("click Alex 0");
        assertSame(paged, top().getHolder());
        // The templates take the bottom row, leaving slots 0 to 17, so page one holds buttons 0 to
        // 17.
        assertEquals(18, top().getItem(17).getAmount());
        // Previous, Back and Next sit at slots 18, 22 and 26: the first, middle and last slots of
        // the bottom row.
        assertEquals(List.of(Material.ARROW, Material.BARRIER, Material.BOOK), List.of(top().getItem(18).getType(), top().getItem(22).getType(), top().getItem(26).getType()));
        assertTrue(server.run("click Alex 0").contains("[Alex] 0"));
        assertEquals(1, top().getItem(0).getAmount());

        server.run("click Alex 26");
        // Page two holds the two buttons left, with 19 and 20 papers, and its other page slots are
        // empty.
        assertEquals(List.of(19, 20), List.of(top().getItem(0).getAmount(), top().getItem(1).getAmount()));
        assertTrue(top().getItem(2).isEmpty());
        // A click on an empty page slot sends nothing.
        assertFalse(server.run("click Alex 2").contains("[Alex]"));
        server.run("click Alex 26");
        // Next on the last page keeps it there.
        assertEquals(19, top().getItem(0).getAmount());
        server.run("click Alex 18");
        assertEquals(1, top().getItem(0).getAmount());
        server.run("click Alex 22");
        // Back returns to plain, the menu whose button opened the paged one.
        assertSame(plain, top().getHolder());
    }

    @Test
    void layerRules() {
        final Menu menu = menu(1);
        menu.getForeground().add(Button.empty(new ItemStack(Material.STONE)), true);
        menu.getBackground().add(Button.empty(new ItemStack(Material.DIRT)), false);
        menu.getForeground().add(Button.empty(new ItemStack(Material.APPLE)), false);
        // Run as a task so that the console line returns the warnings.
        Bukkit.getScheduler().runTask(server.getPlugin(), () -> {
            menu.getBackground().add(new PaginationSlot(new PaginatedMenu(alex, 1, Component.text("Paged"), List.of())), false);
            menu.getForeground().set(0, 1, Button.empty(new ItemStack(Material.DIAMOND)));
        });
        // Neither refused button reaches its layer; each refusal is logged with the slot it aimed
        // at: 2, the background's next free slot after 0 and 1, and 9, column 0 of row 1, past the
        // nine slots of a one-row menu.
        final String log = server.run("tick");
        assertTrue(log.contains("background refused pagination slot at slot 2"), log);
        assertTrue(log.contains("foreground refused a slot outside the menu at slot 9"), log);
        menu.open();
        // Slot 0 went into both layers; slot 1 is the first free one of each, where APPLE hides DIRT.
        assertEquals(List.of(Material.STONE, Material.APPLE, Material.AIR), IntStream.range(0, 3).mapToObj(i -> top().getItem(i).getType()).toList());
        // Adding with true put one and the same button object into both layers.
        assertSame(menu.getForeground().get(0), menu.getBackground().get(0));
    }

    /**
     * AutoUpdate(20) redraws the open menu every 20 ticks; each draw calls getIcon, which raises
     * count, so the paper amount counts the draws.
     */
    @AutoUpdate(20)
    static class CounterMenu extends Menu {
        int count;

        CounterMenu(Player player) {
            super(player, 1, Component.text("Counter"));
            getForeground().set(0, 0, new Button() {
                @Override
                public ItemStack getIcon() {
                    return new ItemStack(Material.PAPER, ++count);
                }
            });
        }
    }

    @Test
    void backAndAutoUpdate() {
        final Menu plain = menu(1);
        final CounterMenu counter = new CounterMenu(alex);
        plain.open();
        counter.open();
        // Opening draws once, so count is 1.
        assertEquals(1, top().getItem(0).getAmount());
        server.run("tick 20");
        assertEquals(2, top().getItem(0).getAmount());
        // back returns to plain, the menu that was open before counter.
        counter.back();
        assertSame(plain, top().getHolder());
        // The plain menu keeps its own way back, none, so back closes instead of returning.
        plain.back();
        assertFalse(top().getHolder() instanceof Menu);
        server.run("tick 40");
        // Once the counter menu is closed it is not redrawn: 40 more ticks leave count at 2.
        assertEquals(2, counter.count);
    }
}
