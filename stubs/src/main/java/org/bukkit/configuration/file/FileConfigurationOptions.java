// Stand-in for Bukkit's FileConfigurationOptions (Spigot 1.8.8 API). The stand-in never saves a
// configuration, so copying the defaults in changes nothing that is read.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	public FileConfigurationOptions copyDefaults(boolean value) {
		return this;
	}
}
