/*
 * Keeps one static list of players whose Wolf warning messages are toggled, flips a player's
 * membership on request and tells that player the new state.
 */
package be.minobex.wolf.check;

import be.minobex.wolf.WolfPlayer;

import com.google.common.collect.Lists;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

public class ExemptionCheck {
    
    private static List<WolfPlayer> warnedPlayers = Lists.newArrayList();
    
    public static List<WolfPlayer> getWarnedPlayers(){
        return warnedPlayers;
    }
    
    public static boolean isWarned(WolfPlayer p){
        return getWarnedPlayers().contains(p) ? true : false;
    }
    
    /**
     * Membership reads as OFF and absence as ON; contains and remove rely on WolfPlayer equality.
     */
    public static void toggleWarnings(WolfPlayer p){
        if (isWarned(p)){
            warnedPlayers.remove(p);
        } else {
            warnedPlayers.add(p);
        }
        p.getBukkitPlayer().sendMessage(ChatColor.GOLD + "Wolf warning messages are now " + (isWarned(p) ? ChatColor.DARK_RED + "OFF" : ChatColor.DARK_GREEN + "ON"));
    }
}
