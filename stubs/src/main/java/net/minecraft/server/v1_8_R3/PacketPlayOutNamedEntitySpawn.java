// Stand-in for the 1.8 server's PacketPlayOutNamedEntitySpawn: a player entity appears to the client.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutNamedEntitySpawn implements Packet {
	private final int a;
	private final String name;
	private final double x, y, z;
	private final boolean invisible;

	public PacketPlayOutNamedEntitySpawn(EntityHuman entity) {
		this.a = entity.getId();
		// Keeps the profile's name; the 1.8 packet carries the profile's UUID instead.
		this.name = entity.getProfile().getName();
		this.x = entity.locX;
		this.y = entity.locY;
		this.z = entity.locZ;
		this.invisible = entity.isInvisible();
	}

	@Override
	public String toString() {
		return String.format(java.util.Locale.ROOT, "PacketPlayOutNamedEntitySpawn id=%d name=%s at %.2f %.2f %.2f%s", a, name, x, y, z, invisible ? " invisible" : "");
	}
}
