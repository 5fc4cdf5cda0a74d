/*
 * Counts attack interactions toward a player's clicks per second and flags high rates. Suspicious
 * or unflaggable players are skipped and non-attack actions are dropped; each attack is then
 * recorded before the rate is read.
 */
package be.minobex.wolf.checks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.main.Wolf;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.PacketType;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.packets.protocol.LegacyProtocol;
import be.minobex.wolf.packets.reflection.Reflection;
import be.minobex.wolf.violations.CheckType;

import org.bukkit.ChatColor;

public class AutoClickUseEntityCheck extends PacketHandler {

	public AutoClickUseEntityCheck() {
		super(PacketType.USE_ENTITY, Priority.NORMAL, CheckType.AUTOCLICK);
	}

	@Override
	public void handle(PacketEvent packet) {
		WolfPlayer p = WolfPlayer.get(packet.getPlayer().getUniqueId());
		if (p.isSuspicious()) return;
		if (!p.canFlag(CheckType.AUTOCLICK)) return;
		// Only attack actions count as clicks
		if (Wolf.getInstance().getCheckHandler() instanceof LegacyProtocol) {
			if (packet.getFieldValue("action") != Reflection.getEnumConstant(
					Reflection.getNmsInnerClass("PacketPlayInUseEntity", "EnumEntityUseAction"), "attack")) {
				return;
			}
		} else {
			if (packet.getFieldValue("action") != Reflection.getEnumConstant(Reflection.getNmsClass("EnumEntityUseAction"), "attack")) {
				return;
			}
		}
		p.recordClick();
		int clicks = p.getClicksPerSecond();
		// Example: 18 c/s with 25 use-entity packets counted flags the player, but 18 c/s with
		// only 10 packets does not.
		if (clicks >= 17 && p.getPacketCount(PacketType.USE_ENTITY) > 20L) {
			CheckType reason = CheckType.AUTOCLICK.withSubtitle(ChatColor.RED + "" + clicks + "c/s");
			packet.setCancelled(CheckType.AUTOCLICK.isCancelMode());
			p.addViolation(reason);
		}
	}

}
