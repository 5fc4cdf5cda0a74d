/*
 * Listens at low priority to every packet type and, for each packet, refreshes the sending
 * player's tick delay and records the packet's type on that player's WolfPlayer.
 */
package be.minobex.wolf.tasks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.packets.PacketType;

import java.util.Arrays;
import java.util.List;

public class PacketTypeTracker extends PacketHandler {

	/**
	 * Built once when the class loads, from every type PacketType reports.
	 */
	static List<PacketType> types = Arrays.asList(PacketType.getAll());

	@SuppressWarnings("deprecation")
	public PacketTypeTracker() {
		super(types, Priority.LOW);
	}

	@Override
	public void handle(PacketEvent packet) {

		WolfPlayer p = WolfPlayer.getPlayer(packet.getPlayer().getUniqueId());
		p.updateTickDelay();
		p.recordPacket(packet.getType());
	}
}
