// Stand-in for the Paper server API: the server itself, with its console; tests drive it through start and run.
package org.bukkit;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import lombok.Getter;
import lombok.SneakyThrows;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.command.CommandSender;
import org.bukkit.damage.DamageSource;
import org.bukkit.damage.DamageType;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityRemoveEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.jetbrains.annotations.NotNull;
import org.yaml.snakeyaml.Yaml;

/**
 * A concrete class with one world, a console and a map of online players, driven by start, run and
 * tick from tests or main, where the real Server is an interface with no such console lines.
 */
@Getter
public class Server {
    /** Everything printed, so that run can hand back what one console line printed. */
    private static final StringBuilder printed = new StringBuilder();

    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Commands commands = new Commands();
    private final World world = new World();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private JavaPlugin plugin;
    private boolean running = true;
    private final Handler logHandler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            final StringWriter trace = new StringWriter();
            if (record.getThrown() != null) record.getThrown().printStackTrace(new PrintWriter(trace));
            print("[" + record.getLevel() + "] " + record.getLoggerName() + ": " + record.getMessage() + (record.getThrown() == null ? "" : "\n" + trace.toString().trim()));
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "console";
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public void sendMessage(@NotNull Component message) {
            print("[console] " + PlainTextComponentSerializer.plainText().serialize(message));
        }
    };

    /** Starts the server with the plug-in that the plugin.yml of the context class loader names. */
    public static Server start(File folder) {
        return start(folder, Thread.currentThread().getContextClassLoader());
    }

    @SneakyThrows
    @SuppressWarnings("unchecked")
    public static Server start(File folder, ClassLoader loader) {
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalStateException("plugin.yml not found");
            final Map<String, Object> description = new Yaml().load(in);
            return start(folder, (String) description.get("name"), (Class<? extends JavaPlugin>) Class.forName((String) description.get("main"), true, loader));
        }
    }

    /** Creates the main class, gives it its name and data folder, enables it and lets it register its commands. */
    @SneakyThrows
    public static Server start(File folder, String name, Class<? extends JavaPlugin> main) {
        final Server server = new Server();
        Bukkit.server = server;
        final Logger root = Logger.getLogger("");
        // Every handler on the root logger is removed, so log records reach only print until stop
        // takes this handler off again.
        Arrays.stream(root.getHandlers()).forEach(root::removeHandler);
        root.addHandler(server.logHandler);
        server.plugin = main.getDeclaredConstructor().newInstance();
        server.plugin.init(name, new File(folder, "plugins/" + name));
        print("Enabling " + name);
        server.plugin.onEnable();
        server.plugin.getLifecycleManager().fire(LifecycleEvents.COMMANDS, new LifecycleEvents.RegistrarEvent<>(server.commands));
        return server;
    }

    /** Starts the server with the plug-in jar given, then reads console lines until stop or the end of input. */
    public static void main(String[] args) throws Exception {
        final Server server = start(new File("."), new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; server.running && (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            print("> " + line);
            server.run(line);
        }
        if (server.running) server.stop();
    }

    public static void print(String line) {
        System.out.println(line);
        printed.append(line).append('\n');
    }

    public void stop() {
        print("Stopping the server");
        plugin.onDisable();
        running = false;
        Logger.getLogger("").removeHandler(logHandler);
        Bukkit.server = null;
    }

    public void tick(int ticks) {
        scheduler.tick(ticks);
    }

    public Player player(String name) {
        final Player player = players.get(name);
        if (player == null) throw new NoSuchElementException("No player " + name + " online");
        return player;
    }

    private Entity entity(String number) {
        return world.getEntities().stream().filter(e -> e.getEntityId() == Integer.parseInt(number)).findFirst()
                .orElseThrow(() -> new NoSuchElementException("No entity #" + number));
    }

    private static ItemStack item(String material, String amount, String enchantment) {
        final ItemStack item = new ItemStack(Material.valueOf(upper(material)), amount == null ? 1 : Integer.parseInt(amount));
        if (enchantment != null) item.addUnsafeEnchantment(Enchantment.valueOf(upper(enchantment)), 1);
        return item;
    }

    private static String upper(String word) {
        return word.toUpperCase(Locale.ROOT);
    }

    /** Runs one console line, as the host or a player would, and returns what it printed. */
    public String run(String line) {
        return run(() -> execute(line));
    }

    private void execute(String line) {
        final String[] a = Arrays.copyOf(line.trim().split("\\s+"), 6);
        final String[] words = line.trim().split("\\s+", 3);
        final String rest = words.length > 2 ? words[2] : "";
        try {
            switch (a[0]) {
                case "join" -> {
                    players.put(a[1], new Player(new Location(world, 0, 64, 0), a[1]));
                    print(a[1] + " joined the game");
                }
                case "op" -> player(a[1]).setOp(true);
                case "gamemode" -> player(a[1]).setGameMode(GameMode.valueOf(upper(a[2])));
                case "give" -> player(a[1]).give(item(a[2], a[3], a[4]));
                case "equip" -> player(a[1]).getEquipment().setItem(EquipmentSlot.valueOf(upper(a[2])), item(a[3], null, a[4]));
                case "kill" -> kill(player(a[1]), a[2] == null ? DamageType.GENERIC : DamageType.valueOf(upper(a[2])));
                case "respawn" -> respawn(player(a[1]));
                case "interact" -> interact(player(a[1]), entity(a[2]), "sneak".equals(a[3]));
                case "click" -> click(player(a[1]), Integer.parseInt(a[2]), a[3] == null ? ClickType.LEFT : ClickType.valueOf(upper(a[3])));
                case "close" -> player(a[1]).closeInventory();
                case "quit" -> {
                    pluginManager.callEvent(new PlayerQuitEvent(player(a[1])));
                    player(a[1]).closeInventory();
                    players.remove(a[1]).setOnline(false);
                    print(a[1] + " left the game");
                }
                case "chat" -> player(a[1]).chat(rest);
                case "run" -> commands.dispatch(player(a[1]), rest);
                case "lava" -> entity(a[1]).setInLava("on".equals(a[2]));
                case "remove" -> world.remove(entity(a[1]), EntityRemoveEvent.Cause.valueOf(upper(a[2])));
                case "unload" -> world.unloadChunk();
                case "load" -> world.loadChunk();
                case "tick" -> tick(a[1] == null ? 1 : Integer.parseInt(a[1]));
                case "status" -> print(player(a[1]).toString());
                case "entities" -> world.getEntities().forEach(e -> print(e.toString()));
                case "stop" -> stop();
                default -> commands.dispatch(console, line.trim());
            }
        } catch (RuntimeException e) {
            print("Cannot run '" + line + "': " + e);
        }
    }

    /** Runs an action, as a plug-in would, and returns what it printed (what players were sent and heard). */
    public String run(Runnable action) {
        final int start = printed.length();
        action.run();
        return printed.substring(start);
    }

    /** The event sees the full inventory; the drops left after it fall, then the inventory is cleared. */
    private void kill(Player player, DamageType type) {
        final var drops = new java.util.ArrayList<>(Arrays.stream(player.getInventory().getContents()).filter(i -> !i.isEmpty()).toList());
        pluginManager.callEvent(new PlayerDeathEvent(player, new DamageSource(type), drops));
        print(player.getName() + " died (" + type + ")");
        drops.forEach(item -> world.dropItemNaturally(player.getLocation(), item));
        player.getInventory().clear();
        player.setHealth(0);
        player.closeInventory();
    }

    private void respawn(Player player) {
        // Health goes back to a fixed 20, not to the player's maximum health as on the real
        // server.
        player.setHealth(20);
        player.setFoodLevel(20);
        player.getActivePotionEffects().clear();
        pluginManager.callEvent(new PlayerRespawnEvent(player, PlayerRespawnEvent.RespawnReason.DEATH));
        print(player.getName() + " respawned");
    }

    /** A client sends the right click for the main hand, then for the off hand. */
    private void interact(Player player, Entity entity, boolean sneak) {
        player.setSneaking(sneak);
        pluginManager.callEvent(new PlayerInteractAtEntityEvent(player, entity, EquipmentSlot.HAND));
        pluginManager.callEvent(new PlayerInteractAtEntityEvent(player, entity, EquipmentSlot.OFF_HAND));
        player.setSneaking(false);
    }

    /** A click that nothing cancels moves the clicked item into the player's inventory. */
    private void click(Player player, int slot, ClickType type) {
        final var view = player.getOpenInventory();
        final InventoryClickEvent event = new InventoryClickEvent(view, slot, type);
        pluginManager.callEvent(event);
        final ItemStack item = view.getTopInventory().getItem(slot);
        if (event.isCancelled() || item.isEmpty()) return;
        view.getTopInventory().setItem(slot, null);
        player.give(item);
        print(player.getName() + " took " + item);
    }
}
