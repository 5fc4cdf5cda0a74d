// Stand-in for the 1.8 server's PacketPlayOutKeepAlive.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutKeepAlive implements Packet {
	private int a;

	public PacketPlayOutKeepAlive(int id) {
		this.a = id;
	}

	public int getId() {
		return a;
	}
}
