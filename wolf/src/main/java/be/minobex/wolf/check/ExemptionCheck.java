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
    
    private static List<WolfPlayer> mutedPlayers = Lists.newArrayList();
    
    public static List<WolfPlayer> getMutedPlayers(){
        return mutedPlayers;
    }
    
    public static boolean isMuted(WolfPlayer p){
        return getMutedPlayers().contains(p);
    }
    
    /**
     * Membership reads as OFF and absence as ON; contains and remove rely on WolfPlayer equality.
     */
    public static void toggleWarnings(WolfPlayer p){
        if (isMuted(p)){
            mutedPlayers.remove(p);
        } else {
            mutedPlayers.add(p);
        }
        p.getBukkitPlayer().sendMessage(ChatColor.GOLD + "Wolf warning messages are now " + (isMuted(p) ? ChatColor.DARK_RED + "OFF" : ChatColor.DARK_GREEN + "ON"));
    }
}
