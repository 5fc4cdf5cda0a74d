/*
 * Keeps a shared list of players whose warning messages have been toggled and a static warning
 * counter, and fills the configured alert template with the details of a detection.
 */
package be.minobex.wolf.util;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.main.Wolf;

import com.google.common.collect.Lists;

import java.util.List;

import org.bukkit.ChatColor;

public class MessageFormatter {

	private static int warningCount = 0;
	/**
	 * getMutedPlayers hands out this live list, so changes made elsewhere show up in isMuted
	 * right away.
	 */
	private static List<WolfPlayer> mutedPlayers = Lists.newArrayList();

	public static List<WolfPlayer> getMutedPlayers() {
		return mutedPlayers;
	}

	public static boolean isMuted(WolfPlayer p) {
		return getMutedPlayers().contains(p);
	}

	public static void toggleWarnings(WolfPlayer p) {
		if(isMuted(p)) {
			mutedPlayers.remove(p);
		} else {
			mutedPlayers.add(p);
		}
		// Membership is checked after the toggle, so a player who is now in the list is told
		// warnings are OFF and a removed player is told ON.
		p.getPlayer().sendMessage(ChatColor.GOLD + "Wolf warning messages are now " + (isMuted(p) ? ChatColor.DARK_RED + "OFF":ChatColor.DARK_GREEN + "ON"));
	}

	public static int getCount() {
		return MessageFormatter.warningCount;
	}

	public static void resetCount() {
		MessageFormatter.warningCount = 0;
	}

	public static void countWarning() {
		MessageFormatter.warningCount++;
	}

	/**
	 * Placeholders are replaced in order, and & becomes § last. An & inside the inserted player or
	 * hack text therefore also turns into a colour-code marker.
	 */
	public static String formatWarning(String player, String hack, int ping, long kad, String tps, int positiveChecks) {
		return Wolf.getInstance().getConfiguration().getWarningMessage().replace("%PLAYER%", player)
				.replace("%HACK%", hack)
				.replace("%PING%",String.valueOf(ping))
				.replace("%KAD%", String.valueOf(kad))
				.replace("%TPS%", tps)
				.replace("%CHECKS%", String.valueOf(positiveChecks))
				.replace("&", "§");
	}
}
