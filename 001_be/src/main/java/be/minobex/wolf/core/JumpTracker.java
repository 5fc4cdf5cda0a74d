/*
 * Tracks whether the latest movement went upward and counts upward movements until resetJumps
 * clears the count.
 */
package be.minobex.wolf.core;

import org.bukkit.Location;

public class JumpTracker {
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
	public void recordMovement(Location from, Location to) {
		updateRising(from, to);
		if(isRising()) {
			jumps+=1;
		}
	}

	public void resetJumps() {
		this.jumps = 0;
	}

	public int getJumpCount() {
		return this.jumps;
	}
}
