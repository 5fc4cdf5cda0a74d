// Stand-in for CraftBukkit's CraftServer (v1_8_R3): one world, the online players, the plug-in
// services, and the console that the plug-in reaches by reflection for the ticks per second.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.v1_8_R3.DedicatedServer;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.command.CraftCommandMap;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.messaging.StandardMessenger;

public final class CraftServer implements Server {
	protected final DedicatedServer console = new DedicatedServer();
	private final CraftWorld world = new CraftWorld("world");
	private final List<CraftPlayer> players = new CopyOnWriteArrayList<>();
	private final SimplePluginManager pluginManager = new SimplePluginManager();
	private final CraftScheduler scheduler = new CraftScheduler();
	private final StandardMessenger messenger = new StandardMessenger();
	private final CraftCommandMap commandMap = new CraftCommandMap();
	private final File folder;
	private final PrintStream out;

	public CraftServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
	}

	public void print(String line) {
		out.println(line.replaceAll("\u00A7.", ""));
	}

	public File getFolder() {
		return folder;
	}

	public CraftWorld getWorld() {
		return world;
	}

	public DedicatedServer getConsole() {
		return console;
	}

	public CraftCommandMap getCommandMap() {
		return commandMap;
	}

	public List<CraftPlayer> getPlayers() {
		return players;
	}

	@Override
	public String getVersion() {
		return "git-Spigot-stand-in (MC: 1.8.8)";
	}

	@Override
	public String getServerName() {
		return "Stand-in Server";
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return Collections.unmodifiableList(players);
	}

	@Override
	public Player getPlayer(String name) {
		for (CraftPlayer player : players) {
			// Only an exact, case-insensitive name matches here, whereas CraftBukkit's
			// getPlayer(String) also accepts the closest name that starts with the given text.
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	@Override
	public Player getPlayer(UUID id) {
		for (CraftPlayer player : players) {
			if (player.getUniqueId().equals(id)) {
				return player;
			}
		}
		return null;
	}

	@Override
	public int broadcastMessage(String message) {
		print("[Broadcast] " + message);
		for (CraftPlayer player : players) {
			player.sendMessage(message);
		}
		return players.size();
	}

	@Override
	public SimplePluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public CraftScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public StandardMessenger getMessenger() {
		return messenger;
	}

	@Override
	public Spigot spigot() {
		return new Spigot() {
			@Override
			public YamlConfiguration getConfig() {
				// This reloads spigot.yml from the folder on each call, whereas Spigot returns the
				// configuration it already holds in memory.
				return YamlConfiguration.loadConfiguration(new File(folder, "spigot.yml").toPath());
			}
		};
	}
}
