// Stand-in for the 1.8 server's PacketPlayOutEntityVelocity: a is the entity id, the rest its
// velocity in 1/8000 blocks per tick.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityVelocity implements Packet {
	private int a;
	private int b, c, d;

	public PacketPlayOutEntityVelocity(int entityId, double x, double y, double z) {
		this.a = entityId;
		this.b = (int) (x * 8000.0D);
		this.c = (int) (y * 8000.0D);
		this.d = (int) (z * 8000.0D);
	}

	@Override
	public String toString() {
		return "PacketPlayOutEntityVelocity id=" + a + " " + b + " " + c + " " + d;
	}
}
