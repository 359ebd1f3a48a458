/*
 * Lets code wait for a player's next chat line. addTask stores one callback per player, along with
 * a timeout scheduled on the server scheduler. The chat listener hands that player's next line to
 * the callback on the main thread and cancels the message. Each player has at most one pending
 * callback. If the timeout fires first, the callback is dropped, the timeout action runs, and the
 * player, if online, gets the timeout message.
 */
package jalvinix.plugins.util.handler;

import jalvinix.plugins.util.JalvinixPlugin;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitTask;

public class ChatResponseHandler implements Listener {

    private final String timeOutMessage;
    private final TaskContainer container = new TaskContainer();

    public ChatResponseHandler(String timeOutMessage) {
        this.timeOutMessage = timeOutMessage;
        // Creating a handler registers it as a listener, so each instance listens to chat on its
        // own.
        Bukkit.getPluginManager().registerEvents(this, JalvinixPlugin.getInstance());
    }

    @EventHandler
    public void onChat(AsyncChatEvent event) {
        UUID id = event.getPlayer().getUniqueId();
        String response = PlainTextComponentSerializer.plainText().serialize(event.message());
        // This check runs on the async chat thread; the task is looked up again on the main thread
        // and may be gone by then.
        if (container.has(id)) {
            syncExec(() -> container.execute(id, response));
            // Cancelling keeps the reply out of the public chat.
            event.setCancelled(true);
        }
    }

    /**
     * The waiting time is in server ticks, as runTaskLater takes it; on timeout, this form only
     * sends the message.
     */
    public void addTask(Player player, Consumer<String> task, int waiting) {
        addTask(player, task, () -> {}, waiting);
    }

    public void addTask(Player player, Consumer<String> task, Runnable timeOut, int waiting) {
        UUID id = player.getUniqueId();
        container.add(id, task, () -> {
            timeOut.run();
            if (player.isOnline())
                player.sendRichMessage(timeOutMessage);
        }, waiting);
    }

    private void syncExec(Runnable runnable) {
        Bukkit.getScheduler().runTask(JalvinixPlugin.getInstance(), runnable);
    }

    private static class TaskContainer {

        // Read by the chat thread too, so a concurrent map.
        private final Map<UUID, Consumer<String>> tasks = new ConcurrentHashMap<>();
        private final HashMap<UUID, BukkitTask> timeOutTasks = new HashMap<>();

        public void add(UUID id, Consumer<String> action, Runnable timeOutAction, int waiting) {
            // A pending task of this player is replaced, and its timeout cancelled with it.
            remove(id);
            tasks.put(id, action);
            // When the delay passes, the entry is cleared before the timeout action runs, so a new
            // prompt added by that action survives.
            BukkitTask timeOutTask = Bukkit.getScheduler().runTaskLater(JalvinixPlugin.getInstance(), () -> {
                remove(id);
                timeOutAction.run();
            }, waiting);
            timeOutTasks.put(id, timeOutTask);
        }

        private void remove(UUID id) {
            if (timeOutTasks.containsKey(id))
                timeOutTasks.get(id).cancel();
            tasks.remove(id);
            timeOutTasks.remove(id);
        }

        /**
         * The task is removed before it runs, so a prompt that it adds stays; a line whose task is
         * already gone (a second quick line, or one after the timeout) is ignored.
         */
        public void execute(UUID id, String response) {
            Consumer<String> task = tasks.get(id);
            remove(id);
            if (task != null) task.accept(response);
        }

        public boolean has(UUID id) {
            return tasks.containsKey(id);
        }
    }
}
