/*
 * Collects online players that are ops or hold a given permission.
 */
package be.minobex.wolf.check;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PermissionHelper {
    
    /**
     * Get a list of online players who are op
     * or have the given permission
     * @return List
     */
    public static List<Player> getPlayersWithPermission(String permission){
        // A fresh list is built on each call and is empty when nobody matches; ops are included
        // even without the permission.
        List<Player> ops = new ArrayList<>();
        
        for (Player p : Bukkit.getServer().getOnlinePlayers() ){
            if (p.isOp() || p.hasPermission(permission)){
                ops.add(p);
            }
        }
        
        return ops;
    }
    
}
