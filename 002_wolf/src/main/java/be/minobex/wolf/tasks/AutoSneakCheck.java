package be.minobex.wolf.tasks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.ban.HackType;
import be.minobex.wolf.detection.PacketMonitor;
import be.minobex.wolf.f.PacketEvent;
import be.minobex.wolf.f.PacketListener;
import be.minobex.wolf.f.PacketPriority;
import be.minobex.wolf.f.PacketType;

public class AutoSneakCheck extends PacketListener {

	@SuppressWarnings("deprecation")
	public AutoSneakCheck() {
		super(PacketType.ENTITY_ACTION, PacketPriority.NORMAL);
	}

	@Override
	public void handle(PacketEvent event) {
		WolfPlayer p = WolfPlayer.getPlayer(event.getPlayer().getUniqueId());
		if (p.shouldSkip())
			return;
		if (!p.canCheck(HackType.AUTO_SNEAK)) {
			return;
		}
		if (PacketMonitor.countPackets(p.getUuid(), event.getType()) > 30) {
			p.flag(HackType.AUTO_SNEAK);
			p.exempt(HackType.AUTO_SNEAK, 500);
		}
	}
}
