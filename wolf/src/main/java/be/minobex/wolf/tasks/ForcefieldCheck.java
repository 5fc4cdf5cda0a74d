/*
 * On a use-entity packet aimed at one of NpcManager's NPCs, despawns that NPC, spawns a new
 * FakePlayer at SpawnLocations.getBehindLocation(p, 2) and counts the hit in touchedNpcs. Once the
 * count exceeds four, the player is flagged for FORCEFIELD and the count is removed.
 */
package be.minobex.wolf.tasks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.ban.HackType;
import be.minobex.wolf.detection.FakePlayer;
import be.minobex.wolf.detection.NpcManager;
import be.minobex.wolf.detection.SpawnLocations;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.packets.PacketType;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ForcefieldCheck extends PacketHandler {

	public ForcefieldCheck() {
		super(PacketType.USE_ENTITY, Priority.NORMAL);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void handle(PacketEvent packet) {
		Player p = packet.getPlayer();
		WolfPlayer wp = WolfPlayer.getPlayer(p.getUniqueId());
		if (!wp.isValid() || packet.getType() != PacketType.USE_ENTITY)
			return;
		int entityID = (Integer) packet.getField("a");
		// Hits on entities that are not tracked NPCs return here with no effect.
		if (!NpcManager.getNpcs().contains(NpcManager.getNpcById(entityID)))
			return;
		NpcManager.getNpcById(entityID).despawn();
		Location location = SpawnLocations.getBehindLocation(p, 2);
		FakePlayer npc = new FakePlayer(p, location);
		npc.spawn();
		NpcManager.touchedNpcs.put(p.getUniqueId(), NpcManager.getTouchedNpcs(p.getUniqueId()) + 1);
		// Example: a stored count of 4 becomes 5 on this hit, so the fifth hit flags.
		if (NpcManager.getTouchedNpcs(p.getUniqueId()) > 4) {
			wp.flag(HackType.FORCEFIELD);
			NpcManager.touchedNpcs.remove(p.getUniqueId());
		}
	}
}
