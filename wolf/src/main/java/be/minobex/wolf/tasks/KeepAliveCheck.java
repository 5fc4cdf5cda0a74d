/*
 * Records keep-alive timing in WolfPlayer. The handler that receives a player stores the packet
 * and the current time and keeps the previous delay. The other stores the packet's id and the
 * current time, with the time elapsed since the stored entry as the delay.
 */
package be.minobex.wolf.tasks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.packets.TimedPacket;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.packets.PacketType;

import java.util.ArrayList;

import org.bukkit.entity.Player;

public class KeepAliveCheck extends PacketHandler {

	public KeepAliveCheck() {
		super(new ArrayList<PacketType>() {{add(PacketType.KEEP_ALIVE); add(PacketType.KEEP_ALIVE_SERVER);}},
				Priority.LOW);
	}

	@Override
	public void handle(PacketEvent packet) {
		WolfPlayer p = WolfPlayer.getPlayer(packet.getPlayer().getUniqueId());
		// Example: an entry stored at 1000 ms and a packet arriving at 1150 ms give a delay of
		// 150.
		p.setKeepAlive(new TimedPacket(packet.getKeepAliveId(), System.currentTimeMillis(), System.currentTimeMillis() - p.getKeepAlive().getTime()));
	}
	
	@Override
	public void handle(PacketEvent packet, Player pl) {
		WolfPlayer p = WolfPlayer.getPlayer(pl.getUniqueId());
		// With no earlier entry there is no delay to carry over, so it starts at 0.
		if(p.getKeepAlive() == null){
			p.setKeepAlive(new TimedPacket(packet, System.currentTimeMillis(), 0L));
		}else{
			p.setKeepAlive(new TimedPacket(packet, System.currentTimeMillis(), p.getKeepAlive().getDelay()));
		}
		super.handle(packet, pl);
	}
}
