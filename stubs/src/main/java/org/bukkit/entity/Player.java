// Stand-in for Bukkit's Player (Spigot 1.8.8 API): the members the plug-in calls.
package org.bukkit.entity;

import org.bukkit.plugin.Plugin;

public interface Player extends HumanEntity {
	Player getPlayer();

	boolean isFlying();

	boolean isSprinting();

	boolean isSneaking();

	float getWalkSpeed();

	void hidePlayer(Player player);

	void showPlayer(Player player);

	void sendPluginMessage(Plugin source, String channel, byte[] message);
}
