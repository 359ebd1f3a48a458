// Stand-in for the Paper server API: a scheduled task.
package org.bukkit.scheduler;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class BukkitTask {
    private final Runnable task;
    /** The tick it runs next, and the ticks between runs (0: once). */
    long nextTick;
    private final long period;
    private boolean cancelled;

    public void cancel() {
        cancelled = true;
    }
}
