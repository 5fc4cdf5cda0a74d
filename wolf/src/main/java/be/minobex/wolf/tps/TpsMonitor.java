/*
 * Reads the server's recent ticks-per-second figure by reflection. The first call finds the
 * console object and the array field and keeps both in static fields, so later calls only read the
 * array. A missing or inaccessible field gives -1 instead of an exception.
 */
package be.minobex.wolf.tps;

import java.lang.reflect.Field;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public class TpsMonitor {
    private static Object console;
    private static Field tpsField;

    // Reads the first entry of the server's "recentTps" array via reflection; -1 if it can't be reached.
    public static double getTps() {
        try {
            if (console == null) {
                Server server = Bukkit.getServer();
                Field consoleField = server.getClass().getDeclaredField("console");
                consoleField.setAccessible(true);
                console = consoleField.get(server);
            }

            if (tpsField == null) {
                // getDeclaredField sees only fields declared on that exact class, so the lookup
                // goes one class above the console's runtime class.
                tpsField = console.getClass().getSuperclass().getDeclaredField("recentTps");
                tpsField.setAccessible(true);
            }

            double[] tps = (double[]) tpsField.get(console);
            return tps[0];
        } catch(IllegalAccessException | NoSuchFieldException e) {
            return -1.0D;
        }
    }
}
