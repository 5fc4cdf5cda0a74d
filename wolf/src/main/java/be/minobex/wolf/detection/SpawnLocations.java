/*
 * Picks a point at the given distance from a player, opposite a facing direction whose yaw is
 * shifted by a random amount between -150 and 150 degrees.
 */
package be.minobex.wolf.detection;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

import be.minobex.wolf.util.RandomUtil;

public class SpawnLocations {

    public static Location getBehindLocation(Player player, int distance) {
        Location loc = player.getLocation();
        loc.setYaw(loc.getYaw() + RandomUtil.randomInt(-150, 150));

        Vector offset = loc.getDirection().clone().normalize();
        offset.multiply(distance);

        return player.getLocation().clone().subtract(offset);
    }
}
