// Stand-in for Bukkit's BukkitRunnable (Spigot 1.8.8 API).
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit, scheduling one runnable twice does not throw.
 */
public abstract class BukkitRunnable implements Runnable {
	public synchronized BukkitTask runTask(Plugin plugin) {
		return Bukkit.getScheduler().runTask(plugin, this);
	}

	public synchronized BukkitTask runTaskAsynchronously(Plugin plugin) {
		return Bukkit.getScheduler().runTaskAsynchronously(plugin, this);
	}

	public synchronized BukkitTask runTaskLater(Plugin plugin, long delay) {
		return Bukkit.getScheduler().runTaskLater(plugin, this, delay);
	}

	public synchronized BukkitTask runTaskLaterAsynchronously(Plugin plugin, long delay) {
		return Bukkit.getScheduler().runTaskLaterAsynchronously(plugin, this, delay);
	}

	public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		return Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
	}
}
