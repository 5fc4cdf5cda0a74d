// Stand-in for the 1.8 server's PacketPlayInEntityAction.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInEntityAction implements Packet {
	@Override
	public String toString() {
		return "PacketPlayInEntityAction";
	}
}
