package be.minobex.wolf.tasks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.f.KeepAliveRecord;
import be.minobex.wolf.f.PacketEvent;
import be.minobex.wolf.f.PacketListener;
import be.minobex.wolf.f.PacketPriority;
import be.minobex.wolf.f.PacketType;

import java.util.ArrayList;

import org.bukkit.entity.Player;

public class KeepAliveCheck extends PacketListener {

	public KeepAliveCheck() {
		super(new ArrayList<PacketType>() {{add(PacketType.KEEP_ALIVE); add(PacketType.KEEP_ALIVE_SERVER);}},
				PacketPriority.LOW);
	}

	@Override
	public void handle(PacketEvent packet) {
		WolfPlayer p = WolfPlayer.getPlayer(packet.getPlayer().getUniqueId());
		p.setKeepAlive(new KeepAliveRecord(packet.getKeepAliveId(), System.currentTimeMillis(), System.currentTimeMillis() - p.getKeepAlive().getTime()));
	}
	
	@Override
	public void handle(PacketEvent packet, Player pl) {
		WolfPlayer p = WolfPlayer.getPlayer(pl.getUniqueId());
		if(p.getKeepAlive() == null){
			p.setKeepAlive(new KeepAliveRecord(packet, System.currentTimeMillis(), Long.valueOf(0)));
		}else{
			p.setKeepAlive(new KeepAliveRecord(packet, System.currentTimeMillis(), p.getKeepAlive().getDelay()));
		}
		super.handle(packet, pl);
	}
}
