// Stand-in for the Bukkit server API (see README): only what ChatClear calls; not the real API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs tasks on the host's one thread, counted in ticks (20 a second). */
public class BukkitScheduler {
    private static class Task {
        final Runnable runnable;
        final long period;
        long next;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long ticks;

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, ticks + delay, period));
        return tasks.size();
    }

    /** One tick. A task that throws is reported and keeps its schedule. */
    public void tick() {
        ticks++;
        for (Task t : new ArrayList<>(tasks)) {
            if (t.next > ticks) continue;
            t.next += t.period;
            try {
                t.runnable.run();
            } catch (RuntimeException ex) {
                System.err.println("A scheduled task threw:");
                ex.printStackTrace();
            }
        }
    }
}
