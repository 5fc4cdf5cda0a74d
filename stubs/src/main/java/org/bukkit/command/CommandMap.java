// Stand-in for Bukkit's CommandMap (Spigot 1.8.8 API).
package org.bukkit.command;

public interface CommandMap {
	boolean register(String fallbackPrefix, Command command);

	boolean dispatch(CommandSender sender, String commandLine);
}
