// Stand-in for Bukkit's SimpleCommandMap: commands by name and alias, with the plug-in's name as a
// fallback prefix.
package org.bukkit.craftbukkit.v1_8_R3.command;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;

public class CraftCommandMap implements CommandMap {
	private final Map<String, Command> known = new ConcurrentHashMap<>();

	@Override
	public boolean register(String fallbackPrefix, Command command) {
		known.put(fallbackPrefix.toLowerCase() + ":" + command.getName().toLowerCase(), command);
		boolean registered = known.putIfAbsent(command.getName().toLowerCase(), command) == null;
		for (String alias : command.getAliases()) {
			known.putIfAbsent(alias.toLowerCase(), command);
		}
		return registered;
	}

	public void clearCommands() {
		known.clear();
	}

	@Override
	public boolean dispatch(CommandSender sender, String commandLine) {
		String[] parts = commandLine.trim().split(" +");
		Command command = known.get(parts[0].toLowerCase());
		if (command == null) {
			return false;
		}
		// Exceptions from execute pass straight out here, whereas Bukkit wraps them in a
		// CommandException.
		command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
		return true;
	}
}
