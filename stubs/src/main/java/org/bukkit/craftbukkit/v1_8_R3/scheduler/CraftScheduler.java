// Stand-in for CraftBukkit's CraftScheduler (v1_8_R3): sync tasks run on the main thread at their
// tick, async tasks on threads of their own.
package org.bukkit.craftbukkit.v1_8_R3.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {
	private final List<Task> tasks = new ArrayList<>();
	private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
		Thread thread = new Thread(runnable, "Craft Scheduler Thread");
		thread.setDaemon(true);
		return thread;
	});
	private long currentTick;

	private class Task implements BukkitTask {
		final Plugin plugin;
		final Runnable runnable;
		final boolean async;
		final long period;
		long nextRun;

		Task(Plugin plugin, Runnable runnable, long delay, long period, boolean async) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.nextRun = currentTick + Math.max(delay, 1);
			this.period = period;
			this.async = async;
		}

		void run() {
			if (async) {
				executor.execute(this::runNow);
			} else {
				runNow();
			}
		}

		private void runNow() {
			try {
				runnable.run();
			} catch (Throwable t) {
				plugin.getLogger().log(Level.WARNING, "Task generated an exception", t);
			}
		}
	}

	private synchronized BukkitTask add(Plugin plugin, Runnable runnable, long delay, long period, boolean async) {
		Task task = new Task(plugin, runnable, delay, period, async);
		tasks.add(task);
		return task;
	}

	// Runs every task due at this tick; called by the main thread once a tick
	public void mainThreadHeartbeat(long tick) {
		List<Task> due = new ArrayList<>();
		synchronized (this) {
			currentTick = tick;
			for (Task task : new ArrayList<>(tasks)) {
				if (task.nextRun <= tick) {
					due.add(task);
					// A period of zero runs the task once here, whereas CraftBukkit turns it into
					// one tick and repeats the task.
					if (task.period > 0) {
						task.nextRun = tick + task.period;
					} else {
						tasks.remove(task);
					}
				}
			}
		}
		for (Task task : due) {
			task.run();
		}
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return add(plugin, task, 0, -1, false);
	}

	@Override
	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		return add(plugin, task, 0, -1, true);
	}

	@Override
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return add(plugin, task, delay, -1, false);
	}

	@Override
	public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
		return add(plugin, task, delay, -1, true);
	}

	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return add(plugin, task, delay, period, false);
	}

	@Override
	public synchronized void cancelTasks(Plugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	public synchronized int countTasks(Plugin plugin) {
		int count = 0;
		for (Task task : tasks) {
			if (task.plugin == plugin) {
				count++;
			}
		}
		return count;
	}
}
