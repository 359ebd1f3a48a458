// Stand-in for the Paper server API: the scheduler; time moves only by the ticks that the console or a test asks for.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private record Scheduled(Plugin plugin, BukkitTask task) {
    }

    private final List<Scheduled> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 0, 0);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, 0);
    }

    /** A delay under one tick means the next tick. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        final BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1, delay), period, false);
        tasks.add(new Scheduled(plugin, scheduled));
        return scheduled;
    }

    /** Runs the due tasks tick by tick, in the order they were scheduled; an exception is logged. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Scheduled s : List.copyOf(tasks)) {
                if (s.task.isCancelled() || s.task.nextTick != currentTick) continue;
                try {
                    s.task.getTask().run();
                } catch (RuntimeException e) {
                    s.plugin.getLogger().log(Level.WARNING, "Task of " + s.plugin.getName() + " generated an exception", e);
                }
                // Period 0 runs once here; Paper repeats it every tick.
                if (s.task.getPeriod() > 0) s.task.nextTick += s.task.getPeriod();
                else s.task.cancel();
            }
            tasks.removeIf(s -> s.task.isCancelled());
        }
    }
}
