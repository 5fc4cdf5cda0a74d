/*
 * Flags AUTO_SNEAK on ENTITY_ACTION packets when the count that NearbyBlocks keeps for this player
 * and packet type goes above 30, skipping players already marked suspicious or not allowed to be
 * flagged.
 */
package be.minobex.wolf.checks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.bots.NearbyBlocks;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.PacketType;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.violations.CheckType;

public class AutoSneakCheck extends PacketHandler {

	public AutoSneakCheck() {
		super(PacketType.ENTITY_ACTION, Priority.NORMAL, CheckType.AUTO_SNEAK);
	}

	@Override
	public void handle(be.minobex.wolf.packets.PacketEvent event) {
		WolfPlayer p = WolfPlayer.get(event.getPlayer().getUniqueId());
		if (p.isSuspicious()) return;
		if (!p.canFlag(CheckType.AUTO_SNEAK)) return;
		// The test is strict, so a count of exactly 30 does not flag.
		if (NearbyBlocks.getPacketCount(p.getUuid(), event.getPacketType()) > 30) {
			p.addViolation(CheckType.AUTO_SNEAK);
			p.addTemporaryFlag(CheckType.AUTO_SNEAK, 500);
		}
	}

}
