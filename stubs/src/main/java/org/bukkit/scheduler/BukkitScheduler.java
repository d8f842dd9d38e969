// Stand-in for the 1.12.2 server API (see README.md): runs delayed tasks on the server's thread as ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final Map<Runnable, Long> dueTicks = new LinkedHashMap<>();
    private long currentTick;

    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        dueTicks.put(task, currentTick + Math.max(1, delay));
    }

    /** Advances one tick and runs the tasks due by then, in the order they were scheduled. */
    public void tick() {
        currentTick++;
        for (Runnable task : new ArrayList<>(dueTicks.keySet())) {
            if (dueTicks.get(task) <= currentTick) {
                dueTicks.remove(task);
                task.run();
            }
        }
    }

    public boolean hasTasks() {
        return !dueTicks.isEmpty();
    }
}
