/*
 * Builds the kick message shown to a banned player and, depending on the configured ban mode,
 * looks up why a player was banned.
 */
package be.minobex.wolf.check;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.ban.HackType;
import be.minobex.wolf.main.Wolf;

import org.bukkit.ChatColor;

public class ConnectionStabilizerCheck {
    
    private static final String BAN_BROADCAST_FORMAT = "[" + ChatColor.RED + ChatColor.BOLD.toString() +
            "WOLF" + ChatColor.WHITE + "] " + ChatColor.YELLOW + " <username>" + " " + ChatColor.RED +
            " a été banni du serveur : ";
    
    private static final String BAN_KICK_FORMAT = "[" + ChatColor.RED + ChatColor.BOLD.toString() + "WOLF" +
            ChatColor.WHITE + "] " + ChatColor.RED + "Vous avez été banni de ce serveur par " + 
            ChatColor.GOLD + "WOLF" + ChatColor.WHITE + " |" + ChatColor.RED + " Cause : " + 
            ChatColor.WHITE + " ";
    
    /**
     * Only ban mode START_UP, ignoring case, yields a reason; every other mode, PLAYER_CONNECTION
     * included, returns null.
     */
    public static HackType getBanReason(WolfPlayer p){
        HackType reason = null;
        
        if (!Wolf.getInstance().getConfiguration().getStartupMode().equalsIgnoreCase("PLAYER_CONNECTION")){
        if (Wolf.getInstance().getConfiguration().getStartupMode().equalsIgnoreCase("START_UP")){
            // The lookup goes by player id; a player with no record registered has no reason
            BanRecord res = BanRecord.findById(
                                p.getId()
                               );
            reason = res == null ? null : res.getReason();
        }
        }
        
        return reason;
    }
    
    /**
     * Appends the reason's display name to the kick prefix; reason must be non-null.
     */
    public static String buildBanMessage(HackType reason){
        return BAN_KICK_FORMAT + reason.getDisplayName();
    }
    
}
