// Stand-in for the 1.8 server's PacketPlayInBlockDig.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInBlockDig implements Packet {
	@Override
	public String toString() {
		return "PacketPlayInBlockDig";
	}
}
