// Stand-in for Bukkit's JavaPlugin (Spigot 1.8.8 API). Its config.yml is read from the data folder,
// with the jar's config.yml as defaults.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit, getPlugin gives null for an unregistered class where Bukkit throws, and
 * IOExceptions while reading the embedded defaults or copying config.yml are thrown rather than
 * logged.
 */
public abstract class JavaPlugin implements Plugin {
	private static final Map<Class<?>, JavaPlugin> plugins = new HashMap<>();

	private String name;
	private File dataFolder;
	private PluginClassLoader loader;
	private Logger logger;
	private FileConfiguration config;
	private boolean enabled;

	final void init(String name, File dataFolder, PluginClassLoader loader) {
		this.name = name;
		this.dataFolder = dataFolder;
		this.loader = loader;
		this.logger = Logger.getLogger(name);
		plugins.put(getClass(), this);
	}

	public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
		return clazz.cast(plugins.get(clazz));
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml").toPath());
			URL defaults = loader.findResource("config.yml");
			if (defaults != null) {
				YamlConfiguration defaultConfig = new YamlConfiguration();
				try (InputStream in = defaults.openStream()) {
					defaultConfig.load(in);
				} catch (IOException e) {
					throw new IllegalArgumentException(e);
				}
				config.setDefaults(defaultConfig);
			}
		}
		return config;
	}

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) {
			return;
		}
		URL resource = loader.findResource("config.yml");
		if (resource == null) {
			throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found in " + name);
		}
		try (InputStream in = resource.openStream()) {
			dataFolder.mkdirs();
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void onLoad() {
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
