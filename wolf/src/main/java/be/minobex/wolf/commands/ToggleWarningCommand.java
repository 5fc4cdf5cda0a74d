/*
 * Registers the wolfwarning command and its aliases, letting a player with the wolf.togglewarning
 * permission switch their warning messages on or off.
 */
package be.minobex.wolf.commands;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.util.MessageFormatter;

import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ToggleWarningCommand extends Command {

    public ToggleWarningCommand() {
        super("wolfwarning", "used to toggle warning messages", "wolfwarning", Arrays.asList("ww", "wolfw", "wwarnings"));
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (sender instanceof Player) {
            Player sPlayer = (Player) sender;
            WolfPlayer player = WolfPlayer.get(sPlayer.getUniqueId());
            if (!player.getPlayer().hasPermission("wolf.togglewarning")) {
                return true;
            }
            MessageFormatter.toggleWarnings(player);
        }
        // Returns true in every case, including console senders and players lacking the
        // permission, who are ignored without any message.
        return true;
    }
}
