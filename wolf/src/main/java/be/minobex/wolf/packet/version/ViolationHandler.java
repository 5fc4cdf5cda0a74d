package be.minobex.wolf.packet.version;

import org.bukkit.entity.Player;

public interface ViolationHandler {
	
	public abstract void onViolation(Player p);
	
	public abstract void onClear(Player p);
	
	public abstract void onReset();

}
