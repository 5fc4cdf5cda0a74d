// Stand-in for the 1.8 server's PacketPlayInKeepAlive: the client's answer to a keep-alive.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInKeepAlive implements Packet {
	private int a;

	public PacketPlayInKeepAlive(int id) {
		this.a = id;
	}

	public int a() {
		return a;
	}
}
