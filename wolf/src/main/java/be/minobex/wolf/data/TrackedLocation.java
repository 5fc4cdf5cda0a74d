package be.minobex.wolf.data;

import org.bukkit.Location;
import org.bukkit.World;

public class TrackedLocation extends Location {

	TrackedLocation packetLocation;
	
	public TrackedLocation(World world, double x, double y, double z, TrackedLocation packetLocation) {
		super(world, x, y, z);
		
		this.packetLocation = packetLocation;
	}
	public TrackedLocation getPacketLocation() {
		return this.packetLocation;
	}

}
