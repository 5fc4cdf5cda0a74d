/*
 * Per-player packet handling lifecycle, set up once with init.
 */
package be.minobex.wolf.packet.version;

import org.bukkit.entity.Player;

public interface ViolationHandler {
	
	public abstract void start(Player p);
	
	public abstract void stop(Player p);
	
	public abstract void init();

}
