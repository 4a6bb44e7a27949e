// Stand-in for the Bukkit server API: runs repeating tasks as the server's ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
	private int lastId;

	private static class Task {
		final Runnable runnable;
		final long period;
		long wait;

		Task(Runnable runnable, long delay, long period) {
			this.runnable = runnable;
			this.wait = delay;
			this.period = period;
		}
	}

	/** Runs the task after delay ticks (on the next tick for 0), then every period ticks. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.put(++lastId, new Task(task, delay, period));
		return lastId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	/** One tick passes. */
	public void tick() {
		for (Map.Entry<Integer, Task> entry : new ArrayList<Map.Entry<Integer, Task>>(tasks.entrySet())) {
			Task task = entry.getValue();
			// a task cancelled earlier in this tick is skipped
			if (tasks.get(entry.getKey()) == task && --task.wait <= 0) {
				task.wait = task.period;
				task.runnable.run();
			}
		}
	}
}
