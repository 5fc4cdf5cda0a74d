// Stand-in for the 1.8 server's PacketPlayInBlockPlace.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInBlockPlace implements Packet {
	@Override
	public String toString() {
		return "PacketPlayInBlockPlace";
	}
}
