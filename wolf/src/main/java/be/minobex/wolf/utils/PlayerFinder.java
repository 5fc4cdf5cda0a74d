/*
 * Collects online players who are operators or hold the given permission into a new list, which is
 * empty when none match.
 */
package be.minobex.wolf.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerFinder {
	public static List<Player> findPlayersWithPermission(String permission) {
		List<Player> ops = new ArrayList<Player>();
		for(Player p : Bukkit.getServer().getOnlinePlayers()) {
			if(p.isOp() || p.hasPermission(permission)) {
				ops.add(p);
			}
		}
		return ops;
	}

}
