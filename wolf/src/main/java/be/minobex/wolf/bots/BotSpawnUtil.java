/*
 * Picks a spot a given distance from a player by turning the player's facing by a random yaw
 * offset and subtracting that direction from the player's position, so an offset of 0 gives the
 * spot directly behind. behindPlayerWithYaw also returns the offset and flags the pair hidden when
 * the offset is beyond 140 degrees either way.
 */
package be.minobex.wolf.bots;

import be.minobex.wolf.util.LocationPair;
import be.minobex.wolf.util.RandomUtil;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class BotSpawnUtil {

	public static Location behindPlayer(Player p, int distance) {
		Location loc = p.getLocation();
		loc.setYaw(loc.getYaw() + RandomUtil.randomInt(-180, 180));

		Vector v = loc.getDirection().clone().normalize();
		v.multiply(distance);

		// A fresh player location is used as the base, and the direction includes pitch, so the
		// spot can also sit above or below the player.
		return p.getLocation().clone().subtract(v);
	}
	
	public static LocationPair behindPlayerWithYaw(Player p, int distance) {
		Location loc = p.getLocation();
		int yaw = RandomUtil.randomInt(-180, 180);
		loc.setYaw(loc.getYaw() + yaw);

		Vector v = loc.getDirection().clone().normalize();
		v.multiply(distance);
		
		Location l = p.getLocation().clone().subtract(v);
		// The bounds are strict: an offset of 150 gives true, 140 gives false.
		return new LocationPair(l, yaw, yaw < -140 || yaw > 140);
	}

}
