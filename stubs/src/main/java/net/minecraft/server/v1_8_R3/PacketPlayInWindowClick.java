// Stand-in for the 1.8 server's PacketPlayInWindowClick.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInWindowClick implements Packet {
	private int a;
	private int slot;
	private int button;
	/**
	 * Unlike the server's packet, this stub keeps no clicked item and no action number.
	 */
	private int shift;

	public PacketPlayInWindowClick(int windowId, int slot, int button, int shift) {
		this.a = windowId;
		this.slot = slot;
		this.button = button;
		this.shift = shift;
	}

	@Override
	public String toString() {
		return "PacketPlayInWindowClick window=" + a + " slot=" + slot + " button=" + button + " shift=" + shift;
	}
}
