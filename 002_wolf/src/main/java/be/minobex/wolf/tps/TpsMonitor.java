/*
 * Reports the server's latest TPS sample by reading internal fields through reflection, resolving
 * them on the first call and caching them in static fields so later calls only read the array.
 */
package be.minobex.wolf.tps;

import java.lang.reflect.Field;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public class TpsMonitor {
    
    private static Object serverConsole;
    private static Field recentTpsField;
 
    // Reads the last recorded TPS value from the server internals through reflection, -1 if unavailable
    public static double getTps() {
        
        try {
        if (serverConsole == null){
            Server server = Bukkit.getServer();
            Field consoleField = server.getClass().getDeclaredField("console");
            consoleField.setAccessible(true);
            serverConsole = consoleField.get(server);
        }
        if (recentTpsField == null){
            // getDeclaredField only sees fields declared on that exact class, so the field is
            // looked up on the console's superclass.
            recentTpsField = serverConsole.getClass().getSuperclass().getDeclaredField("recentTps");
            recentTpsField.setAccessible(true);
        }
        
        double[] tps = (double[]) recentTpsField.get(serverConsole);
 
        return tps[0];
        
        }catch (IllegalAccessException | NoSuchFieldException e){
            return -1;
        }
        
    }

}
