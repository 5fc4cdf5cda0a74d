// Stand-in for the 1.8 server's PacketPlayInUseEntity.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInUseEntity implements Packet {
	public enum EnumEntityUseAction {
		INTERACT, ATTACK, INTERACT_AT
	}

	private int a;
	/**
	 * Unlike the server's packet, this stub keeps no hit position for INTERACT_AT.
	 */
	private EnumEntityUseAction action;

	public PacketPlayInUseEntity(int entityId, EnumEntityUseAction action) {
		this.a = entityId;
		this.action = action;
	}

	public int getEntityId() {
		return a;
	}

	public EnumEntityUseAction getAction() {
		return action;
	}

	@Override
	public String toString() {
		return "PacketPlayInUseEntity " + action + " " + a;
	}
}
