/*
 * Measures keep-alive round-trip delay per player using a stored TimedPacket. The two-argument
 * overload stamps the current time on each keep-alive and carries the previous delay forward,
 * starting at 0L the first time. The one-argument handler then computes the new delay from that
 * stamp, so it needs the other overload to have run first for this player.
 */
package be.minobex.wolf.checks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.PacketType;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.packets.TimedPacket;

import java.util.ArrayList;

import org.bukkit.entity.Player;

public class KeepAliveCheck extends PacketHandler {

	public KeepAliveCheck() {
		// The handler has no CheckType because it only records timing and never flags.
		super(new ArrayList<PacketType>() {{ add(PacketType.KEEP_ALIVE); add(PacketType.KEEP_ALIVE_SERVER); }}, Priority.LOW, null);
	}
	
	// The reply's delay is the time since the server sent its keep-alive
	@Override
	public void handle(PacketEvent packet) {
		WolfPlayer p = WolfPlayer.get(packet.getPlayer().getUniqueId());
		// For example, a stamp at 1000 ms and handling at 1085 ms gives a stored delay of 85.
		p.setLastKeepAlive(new TimedPacket(packet.getPacket(), System.currentTimeMillis(), System.currentTimeMillis() - p.getLastKeepAlive().getTime()));
	}
	
	@Override
	public void handle(PacketEvent packet, Player pl) {
		WolfPlayer p = WolfPlayer.get(pl.getUniqueId());
		if (p.getLastKeepAlive() == null) p.setLastKeepAlive(new TimedPacket(packet, System.currentTimeMillis(), 0L));
		else p.setLastKeepAlive(new TimedPacket(packet, System.currentTimeMillis(), p.getLastKeepAlive().getDelay()));
		// Records the timestamp before passing the event on to the base handler.
		super.handle(packet, pl);
	}

}
