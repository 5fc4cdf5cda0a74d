// Stand-in for the 1.8 server's PacketPlayInCloseWindow.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInCloseWindow implements Packet {
	@Override
	public String toString() {
		return "PacketPlayInCloseWindow";
	}
}
