// Stand-in for Bukkit's BukkitTask (Spigot 1.8.8 API).
package org.bukkit.scheduler;

public interface BukkitTask {
}
