/*
 * With onground-mode 1 in the plug-in's config.yml, LocationUtil.isOnGround follows the world's
 * block heights: at x and z 50.1, y 64 counts as ground and y 66 does not.
 */
package be.minobex.wolf;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

import be.minobex.wolf.util.LocationUtil;

class GroundModeTest {

	@Test
	void outsideOngroundMode2TheGroundFollowsTheBlockHeights() throws Exception {
		StandInServer server = StandInServer.start(true, "", "onground-mode: 1\n");
		server.type("join alice");
		World world = Bukkit.getPlayer("alice").getWorld();
		// the ground is solid below y = 64
		assertTrue(LocationUtil.isOnGround(new Location(world, 50.1, 64, 50.1)));
		assertFalse(LocationUtil.isOnGround(new Location(world, 50.1, 66, 50.1)));
	}
}
