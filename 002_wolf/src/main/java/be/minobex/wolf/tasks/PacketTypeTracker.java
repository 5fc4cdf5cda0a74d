package be.minobex.wolf.tasks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.f.PacketEvent;
import be.minobex.wolf.f.PacketListener;
import be.minobex.wolf.f.PacketPriority;
import be.minobex.wolf.f.PacketType;

import java.util.Arrays;
import java.util.List;

public class PacketTypeTracker extends PacketListener {

	static List<PacketType> types = Arrays.asList(PacketType.getAll());

	@SuppressWarnings("deprecation")
	public PacketTypeTracker() {
		super(types, PacketPriority.LOW);
	}

	@Override
	public void handle(PacketEvent packet) {

		WolfPlayer p = WolfPlayer.getPlayer(packet.getPlayer().getUniqueId());
		p.updateTickDelay();
		p.recordPacket(packet.getType());
	}
}
