// Stand-in for Bukkit's Server (Spigot 1.8.8 API).
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	String getVersion();

	String getServerName();

	Collection<? extends Player> getOnlinePlayers();

	Player getPlayer(String name);

	Player getPlayer(UUID id);

	int broadcastMessage(String message);

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	Messenger getMessenger();

	Spigot spigot();

	class Spigot {
		public YamlConfiguration getConfig() {
			throw new UnsupportedOperationException("Not supported yet.");
		}
	}
}
