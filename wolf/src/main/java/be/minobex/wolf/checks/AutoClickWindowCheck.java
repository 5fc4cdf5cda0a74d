/*
 * Flags window clicks at 25 or more per second, using the same per-player click counter that other
 * checks record into. Only clicks whose shift field is 0 or 6 with button 0 are counted, and no
 * canFlag check applies here.
 */
package be.minobex.wolf.checks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.PacketType;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.violations.CheckType;

import org.bukkit.ChatColor;

public class AutoClickWindowCheck extends PacketHandler {

	public AutoClickWindowCheck() {
		super(PacketType.WINDOW_CLICK, Priority.NORMAL, CheckType.AUTOCLICK);
	}

	@Override
	public void handle(PacketEvent packet) {
		WolfPlayer p = WolfPlayer.get(packet.getPlayer().getUniqueId());
		if (p.isSuspicious()) return;
		if (((int)packet.getFieldValue("shift") == 0 || (int)packet.getFieldValue("shift") == 6) && (int)packet.getFieldValue("button") == 0) {
			p.recordClick();
			int clicks = p.getClicksPerSecond();
			// Example: 24 c/s passes, while 25 raises a violation and cancels the click only in
			// cancel mode.
			if (clicks >= 25) {
				CheckType reason = CheckType.AUTOCLICK.withSubtitle(ChatColor.RED + "" + clicks + "c/s");
				packet.setCancelled(CheckType.AUTOCLICK.isCancelMode());
				p.addViolation(reason);
			}
		}
	}

}
