/*
 * Tracks whether the latest movement went upward and counts upward movements until reset
 * clears the count.
 */
package be.minobex.wolf.utils;

import org.bukkit.Location;

public class PlayerHistory {
	boolean rising = false;
	int jumps;

	public void updateRising(Location from, Location to) {
		this.rising = to.getY() > from.getY();
	}

	public boolean isRising() {
		return this.rising;
	}

	/**
	 * Every rising move adds one, so a jump spread over several upward moves is counted several
	 * times.
	 */
	public void update(Location from, Location to) {
		updateRising(from, to);
		if(isRising()) {
			jumps+=1;
		}
	}

	public void reset() {
		this.jumps = 0;
	}

	public int getJumpCount() {
		return this.jumps;
	}
}
