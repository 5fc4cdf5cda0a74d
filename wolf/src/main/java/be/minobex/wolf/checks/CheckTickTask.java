/*
 * Every 20 ticks, records each online player's current tracked location as their last saved
 * location and resets their history, giving movement checks a 20-tick window to measure against.
 */
package be.minobex.wolf.checks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.main.Wolf;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CheckTickTask extends BukkitRunnable {

	public CheckTickTask() {
		// The constructor starts the repeating task itself, so each new instance adds another
		// timer.
		runTaskTimer(Wolf.getInstance(), 0, 20);
	}
	
	public void run() {
		for(Player p : Bukkit.getServer().getOnlinePlayers()) {
			WolfPlayer wp = WolfPlayer.get(p.getUniqueId());
			wp.setLastSavedLocation(wp.getLocation());
			wp.getHistory().reset();
		}
		
	}
	
}
