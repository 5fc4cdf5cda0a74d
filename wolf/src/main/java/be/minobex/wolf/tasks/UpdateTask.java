/*
 * Runs every 20 ticks starting right away, storing each online player's current location in their
 * WolfPlayer and resetting that player's tracker.
 */
package be.minobex.wolf.tasks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.main.Wolf;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class UpdateTask extends BukkitRunnable {

    public UpdateTask() {
        // Each new instance schedules its own timer.
        runTaskTimer(Wolf.getInstance(), 0, 20);
    }

    @Override
    public void run() {
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            WolfPlayer wolfPlayer = WolfPlayer.get(player.getUniqueId());
            wolfPlayer.updateLocation(player.getLocation());
            wolfPlayer.getTracker().reset();
        }
    }
}
