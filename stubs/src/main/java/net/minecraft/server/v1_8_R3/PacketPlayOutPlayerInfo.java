// Stand-in for the 1.8 server's PacketPlayOutPlayerInfo: adds players to or removes them from the
// client's player list.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

public class PacketPlayOutPlayerInfo implements Packet {
	public enum EnumPlayerInfoAction {
		ADD_PLAYER, REMOVE_PLAYER
	}

	private final EnumPlayerInfoAction a;
	private final List<String> b = new ArrayList<>();

	public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, Iterable<EntityPlayer> players) {
		this.a = action;
		for (EntityPlayer player : players) {
			b.add(player.getProfile().getName());
		}
	}

	@Override
	public String toString() {
		return "PacketPlayOutPlayerInfo " + a + " " + b;
	}
}
