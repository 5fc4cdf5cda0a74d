// Stand-in for Bukkit's StandardMessenger: remembers each plug-in's outgoing channels.
package org.bukkit.plugin.messaging;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit, channel names are not checked.
 */
public class StandardMessenger implements Messenger {
	private final Set<String> outgoing = new HashSet<>();

	@Override
	public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
		outgoing.add(plugin.getName() + ":" + channel);
	}

	@Override
	public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
		return outgoing.contains(plugin.getName() + ":" + channel);
	}
}
