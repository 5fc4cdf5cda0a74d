// Stand-in for Bukkit's Plugin (Spigot 1.8.8 API).
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
	String getName();

	Logger getLogger();

	boolean isEnabled();
}
