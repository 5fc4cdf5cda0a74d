/*
 * Runs delayed check tasks on a timer that fires every tick. Tasks wait in a shared static list,
 * every tick counts each of them down once, and the ones that reach zero are executed and dropped.
 */
package be.minobex.wolf.tasks;

import be.minobex.wolf.main.Wolf;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.scheduler.BukkitRunnable;

public class CheckScheduler extends BukkitRunnable {
	private static List<DelayedCheckTask> tasks = new ArrayList<>();
	
	public CheckScheduler() {
		runTaskTimer(Wolf.getInstance(), 0L, 1L);
	}

	public static void schedule(DelayedCheckTask task) {
		tasks.add(task);
	}

	public void run() {
		// Due tasks are gathered first and removed afterwards, because removing from tasks inside
		// the for-each would throw ConcurrentModificationException.
		List<DelayedCheckTask> tasksToRun = new ArrayList<>();
		for(DelayedCheckTask task : tasks) {
			task.tick();
			if(task.getDelay() == 0) {
				tasksToRun.add(task);
			}
		}
		for(DelayedCheckTask task : tasksToRun) {
			task.execute();
			tasks.remove(task);
		}
	}
}
