/*
 * Builds the chat prefix and ban texts and works out the ban reason for a player according to the
 * configured ban-check mode.
 */
package be.minobex.wolf.util;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.main.Wolf;

import org.bukkit.ChatColor;

public class Messages {
	public static final String prefix = ("[" + ChatColor.RED + ChatColor.BOLD.toString() + "WOLF" + ChatColor.WHITE + "] ");
	private static final String banBroadcastFormat = (prefix + ChatColor.YELLOW + " <username> " + ChatColor.RED + " a été banni du serveur : ");
	private static final String banKickFormat = (prefix + ChatColor.RED + "Vous avez été banni de ce serveur par " + ChatColor.GOLD + "WOLF" + ChatColor.WHITE + " |" + ChatColor.RED + " Cause : " + ChatColor.WHITE + " ");

	public static be.minobex.wolf.violations.CheckType getBanReason(WolfPlayer p) {
		be.minobex.wolf.violations.CheckType reason = null;
		// The mode comparison ignores case. PLAYER_CONNECTION and any other unnamed mode give
		// null, while START_UP reads the reason from the BanRecord registered under the player's
		// id.
		if(Wolf.getInstance().getConfiguration().getStartupMode().equalsIgnoreCase("PLAYER_CONNECTION")) {
			return reason;
		} else if(Wolf.getInstance().getConfiguration().getStartupMode().equalsIgnoreCase("START_UP")){
			BanRecord res = BanRecord.findByPlayerId(p.getId());
			reason = res == null ? null : res.getReason();
		}
		return reason;
	}

	/**
	 * The kick text is the fixed kick prefix followed by the reason's display name.
	 */
	public static String getBanMessage(be.minobex.wolf.violations.CheckType reason) {
		return banKickFormat + reason.getDisplayName();
	}

}
