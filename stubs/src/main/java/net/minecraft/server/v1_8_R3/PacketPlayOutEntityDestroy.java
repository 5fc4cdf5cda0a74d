// Stand-in for the 1.8 server's PacketPlayOutEntityDestroy.
package net.minecraft.server.v1_8_R3;

import java.util.Arrays;

public class PacketPlayOutEntityDestroy implements Packet {
	private final int[] a;

	public PacketPlayOutEntityDestroy(int... ids) {
		this.a = ids;
	}

	@Override
	public String toString() {
		return "PacketPlayOutEntityDestroy " + Arrays.toString(a);
	}
}
