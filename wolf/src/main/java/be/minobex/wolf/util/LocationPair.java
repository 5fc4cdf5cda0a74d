/*
 * Couples a location with a yaw offset and a flag for whether it lies in front of the player; only
 * the location and the flag have getters.
 */
package be.minobex.wolf.util;

import org.bukkit.Location;

public class LocationPair {
	Location l;
	boolean inFrontOfPlayer;
	int addedYaw;
	public LocationPair(Location location, int addedYaw, boolean inFrontOfPlayer) {
		this.l = location;
		this.inFrontOfPlayer = inFrontOfPlayer;
		this.addedYaw = addedYaw;
	}
	public Location getLocation() { return this.l; }
	public boolean isHidden() { return this.inFrontOfPlayer; }
}
