// Stand-in for Bukkit's Messenger (Spigot 1.8.8 API).
package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;

public interface Messenger {
	void registerOutgoingPluginChannel(Plugin plugin, String channel);

	boolean isOutgoingChannelRegistered(Plugin plugin, String channel);
}
