/*
 * Treats each use-entity packet whose action is attack as a click. It flags autoclicking once the
 * counted clicks reach 17 and the player has sent more than 20 use-entity packets.
 */
package be.minobex.wolf.tasks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.ban.HackType;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.packets.PacketType;
import be.minobex.wolf.packets.protocol.LegacyProtocol;
import be.minobex.wolf.packets.reflection.Reflection;
import be.minobex.wolf.main.Wolf;

import org.bukkit.ChatColor;

public class UseEntityCheck extends PacketHandler {

	public UseEntityCheck() {
		super(PacketType.USE_ENTITY, Priority.NORMAL);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void handle(PacketEvent packet) {
		WolfPlayer p = WolfPlayer.getPlayer(packet.getPlayer().getUniqueId());
		if (p.shouldSkip())
			return;
		if (!p.canCheck(HackType.AUTOCLICK))
			return;
		// The action enum is nested in the packet class under the legacy protocol and top-level
		// otherwise; any action other than attack returns early.
		if(Wolf.getInstance().getHandler() instanceof LegacyProtocol){
			if (packet.getField("action") != Reflection.getEnumConstant(
					Reflection.getNmsInnerClass("PacketPlayInUseEntity", "EnumEntityUseAction")
					, "attack"))
				return;
		}else{
			if (packet.getField("action") != Reflection.getEnumConstant(
					Reflection.getNmsClass("EnumEntityUseAction")
					, "attack"))
				return;
		}
		p.recordClick();
		int clicks = p.countClicks();
		// Example: 18 clicks with 21 use-entity packets flags, with a red "18c/s" rate; 18 clicks
		// with 20 packets does not.
		if (clicks >= 17 && p.getPacketCount(PacketType.USE_ENTITY) > 20) {
			HackType reason = HackType.AUTOCLICK.setRate(ChatColor.RED + ""
					+ clicks + "c/s");
			p.flag(reason);
		}
	}
}
