// Stand-in for Bukkit's PlayerRespawnEvent (Spigot 1.8.8 API).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerRespawnEvent extends PlayerEvent {
	public PlayerRespawnEvent(Player who) {
		super(who);
	}
}
