/*
 * Defines the wolfwarning command with aliases ww, wolfw and wwarnings; when a player holding
 * wolf.command.toggle runs it, MessageFormatter toggles warning messages for that player.
 */
package be.minobex.wolf.commands;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.util.MessageFormatter;

import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class WarningCommand extends Command {

	public WarningCommand() {
		super("wolfwarning", "used to toggle warning messages", "wolfwarning", Arrays.asList("ww", "wolfw", "wwarnings"));
	}

	@Override
	public boolean execute(CommandSender commandSender, String label, String[] args) {
		// Console senders and players without the permission get no reply, and returning true in
		// every case keeps Bukkit from printing usage text.
		if (!(commandSender instanceof Player))
			return true;

		WolfPlayer p = WolfPlayer.get(((Player) commandSender).getUniqueId());

		if (!p.getPlayer().hasPermission("wolf.command.toggle"))
			return true;

		MessageFormatter.toggleWarnings(p);
		return true;
	}
}
