/*
 * On each entity action packet, flags AUTO_SNEAK when NearbyBlocks counts more than 30 packets of
 * that type for the player, then exempts the player from this check for 500.
 */
package be.minobex.wolf.tasks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.ban.HackType;
import be.minobex.wolf.bots.NearbyBlocks;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.packets.PacketType;

public class AutoSneakCheck extends PacketHandler {

	@SuppressWarnings("deprecation")
	public AutoSneakCheck() {
		super(PacketType.ENTITY_ACTION, Priority.NORMAL);
	}

	@Override
	public void handle(PacketEvent event) {
		WolfPlayer p = WolfPlayer.getPlayer(event.getPlayer().getUniqueId());
		if (p.shouldSkip())
			return;
		if (!p.canCheck(HackType.AUTO_SNEAK)) {
			return;
		}
		// A count of 31 flags, while exactly 30 does not.
		if (NearbyBlocks.getPacketCount(p.getUuid(), event.getType()) > 30) {
			p.flag(HackType.AUTO_SNEAK);
			p.exempt(HackType.AUTO_SNEAK, 500);
		}
	}
}
