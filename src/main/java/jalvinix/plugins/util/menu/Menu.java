package jalvinix.plugins.util.menu;

import jalvinix.plugins.util.JalvinixPlugin;
import jalvinix.plugins.util.menu.annotation.AutoUpdate;
import jalvinix.plugins.util.menu.button.Button;
import jalvinix.plugins.util.menu.button.ButtonClick;
import jalvinix.plugins.util.menu.layer.impl.BackgroundLayer;
import jalvinix.plugins.util.menu.layer.impl.ForegroundLayer;
import jalvinix.plugins.util.menu.template.Template;

import lombok.Getter;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitTask;

/**
 * A chest menu of one player, drawn from two layers: a foreground button hides the background one
 * in the same slot. It listens for events only while its view is open.
 */
public class Menu implements InventoryHolder, Listener {

    @Getter
    private final Player player;
    @Getter
    private final int rows;
    @Getter
    private final Inventory inventory;
    @Getter
    private final BackgroundLayer background = new BackgroundLayer(this);
    @Getter
    private final ForegroundLayer foreground = new ForegroundLayer(this);
    /**
     * The menu back() returns to; null when none was on screen, and then back() closes.
     */
    private Menu previous;
    private BukkitTask updater;

    /**
     * Each row is 9 slots, so 1 to 6 rows give 9 to 54 slots; 3 rows make 27.
     */
    public Menu(Player player, int rows, Component title) {
        if (rows < 1 || rows > 6)
            throw new IllegalArgumentException("a menu has 1 to 6 rows, not " + rows);
        this.player = player;
        this.rows = rows;
        // With this menu as holder, getHolder() returns it, which open() compares against to find
        // the menu on screen.
        this.inventory = Bukkit.createInventory(this, rows * 9, title);
    }

    public void open() {
        // Reopening while open keeps the way back; otherwise it is whatever menu is on screen now.
        final InventoryHolder holder = player.getOpenInventory().getTopInventory().getHolder();
        if (holder != this)
            previous = holder instanceof Menu menu ? menu : null;
        show();
    }

    public void close() {
        player.closeInventory();
    }

    /**
     * The earlier menu is shown without open(), so it keeps its own way back instead of pointing here.
     */
    public void back() {
        if (previous == null)
            close();
        else
            previous.show();
    }

    public void apply(Template template) {
        template.apply(background, foreground);
    }

    private void show() {
        // Icons are set before the view opens, so the first frame already shows them.
        update();
        // Opening closes the old view first, so its menu (or this one, if reopened) unregisters
        // before this one registers.
        player.openInventory(inventory);
        Bukkit.getPluginManager().registerEvents(this, JalvinixPlugin.getInstance());
        // The annotation's value is both the first delay and the period, in server ticks.
        final AutoUpdate auto = getClass().getAnnotation(AutoUpdate.class);
        if (auto != null)
            updater = Bukkit.getScheduler().runTaskTimer(JalvinixPlugin.getInstance(), this::update, auto.value(), auto.value());
    }

    /**
     * Redraws every icon; icons are asked for again, so a button may show a new one each time.
     */
    protected void update() {
        // Every slot is written, empty ones with null, so a removed button leaves its slot empty.
        for (int i = 0; i < inventory.getSize(); i++) {
            final Button button = buttonAt(i);
            inventory.setItem(i, button == null ? null : button.getIcon());
        }
    }

    private Button buttonAt(int index) {
        final Button button = foreground.get(index);
        return button != null ? button : background.get(index);
    }

    /**
     * Clicks in the player's own half of the view are cancelled too, so nothing is moved into the menu.
     */
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // getInventory() is the view's top inventory, so clicks in other menus and chests are left
        // alone.
        if (event.getInventory() != inventory)
            return;
        event.setCancelled(true);
        // getSlot() counts within the clicked inventory, which matches a layer index only when the
        // menu itself was clicked.
        final Button button = event.getClickedInventory() == inventory ? buttonAt(event.getSlot()) : null;
        if (button != null)
            button.onClick(new ButtonClick(event, button, this));
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        if (event.getInventory() != inventory)
            return;
        // Removes both handlers at once; the next show() registers them again.
        HandlerList.unregisterAll(this);
        if (updater != null)
            updater.cancel();
    }
}
