/*
 * Counts inventory window clicks as clicks and flags autoclicking at 25 or more, a higher
 * threshold than the attack check uses.
 */
package be.minobex.wolf.tasks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.ban.HackType;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.packets.PacketType;

import org.bukkit.ChatColor;

public class WindowClickCheck extends PacketHandler {

	@SuppressWarnings("deprecation")
	public WindowClickCheck() {
		super(PacketType.WINDOW_CLICK, Priority.NORMAL);
	}

	@Override
	public void handle(PacketEvent packet) {
		WolfPlayer p = WolfPlayer.getPlayer(packet.getPlayer().getUniqueId());
		if (p.shouldSkip())
			return;
		// only clicks with mode 0 or 6 and button 0 are counted
		if ((((Integer) packet.getField("shift")) == 0 || ((Integer) packet
				.getField("shift")) == 6)
				&& (((Integer) packet.getField("button")) == 0)) {
			p.recordClick();
			int clicks = p.countClicks();
			// No minimum packet count applies here, so 25 counted clicks alone flag, with a red
			// "25c/s" rate.
			if (clicks >= 25) {
				HackType reason = HackType.AUTOCLICK.setRate(ChatColor.RED + ""
						+ clicks + "c/s");
				p.flag(reason);
			}
		}
	}
}
