// Stand-in for Bukkit's PlayerTeleportEvent (Spigot 1.8.8 API).
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerMoveEvent {
	public PlayerTeleportEvent(Player player, Location from, Location to) {
		super(player, from, to);
	}
}
