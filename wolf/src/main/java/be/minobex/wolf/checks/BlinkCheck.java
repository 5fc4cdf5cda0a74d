/*
 * Counts keep-alive packets that a player sends while none of the four movement packet types are
 * recorded for them. Counts live in a static map read through getKeepAliveCount, and the
 * per-instance seenPlayers list means a reset needs two non-matching keep-alives.
 */
package be.minobex.wolf.checks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.PacketType;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.violations.CheckType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BlinkCheck extends PacketHandler {
	
	/**
	 * An absent entry means zero, and the map is shared across all instances.
	 */
	private static Map<UUID, Integer> keepAliveCounts = new HashMap<>();
	
	private List<UUID> seenPlayers = new ArrayList<>();

	public BlinkCheck() {
		super(Arrays.asList(PacketType.KEEP_ALIVE), Priority.NORMAL, CheckType.BLINK);
	}

	@Override
	public void handle(PacketEvent packet) {
		WolfPlayer p = WolfPlayer.get(packet.getPlayer().getUniqueId());
		if (p.getPlayer().isDead()) return;
		// Keep-alives arriving without any movement packets in between are counted
		if (p.getPacketTypes().stream().filter(pck -> pck == PacketType.POSITION || pck == PacketType.POSITION_LOOK || pck == PacketType.LOOK || pck == PacketType.FLYING).count() == 0 && p.getLastKeepAlive().getDelay() < 500) incrementKeepAliveCount(p);
		else {
			// The first non-matching keep-alive only marks the player; the next one unmarks them
			// and clears the count, so a single movement does not reset it.
			if (!seenPlayers.contains(p.getUuid())) {
				seenPlayers.add(p.getUuid());
				return;
			}
			seenPlayers.remove(p.getUuid());
			keepAliveCounts.remove(p.getUuid());
		}
	}
	
	public static int getKeepAliveCount(WolfPlayer p) {
		if (keepAliveCounts.get(p.getUuid()) == null) return 0;
		return keepAliveCounts.get(p.getUuid());
	}

	private void incrementKeepAliveCount(WolfPlayer p) {
		// Seeds zero so that the following put stores 1 for a new player.
		if (keepAliveCounts.get(p.getUuid()) == null) { keepAliveCounts.put(p.getUuid(), 0);}
		keepAliveCounts.put(p.getUuid(), keepAliveCounts.get(p.getUuid()) + 1);
	}
}
