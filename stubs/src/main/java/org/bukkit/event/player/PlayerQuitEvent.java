// Stand-in for Bukkit's PlayerQuitEvent (Spigot 1.8.8 API).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
	public PlayerQuitEvent(Player who) {
		super(who);
	}
}
