/*
 * A Bukkit Location that also links to the TrackedLocation before it, forming a backward chain;
 * passing null as previous starts a new chain.
 */
package be.minobex.wolf.data;

import org.bukkit.Location;
import org.bukkit.World;

public class TrackedLocation extends Location {

	TrackedLocation previous;
	
	public TrackedLocation(World world, double x, double y, double z, TrackedLocation previous) {
		super(world, x, y, z);
		
		this.previous = previous;
	}
	public TrackedLocation getPrevious() {
		return this.previous;
	}

}
