/*
 * Handles position packets and measures the distance from the reported position to the location
 * last saved by CheckTickTask. A violation is recorded when that distance is not judged legit for
 * the player's walk speed, speed potion level, sprint and sneak state. Only players with velocity
 * under 0.1 and no recent speed within 2000 ms are measured. Ice and vehicles add a temporary flag
 * instead. Creative, spectator and airborne players are skipped.
 */
package be.minobex.wolf.checks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.util.LocationUtil;
import be.minobex.wolf.main.Wolf;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.PacketType;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.packets.protocol.LegacyProtocol;
import be.minobex.wolf.violations.CheckType;

import java.util.ArrayList;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;

public class SpeedHackCheck extends PacketHandler {

	/**
	 * Creating this handler also starts the tick task that fills in the last saved location.
	 */
	CheckTickTask check = new CheckTickTask();
	
	public SpeedHackCheck() {
		super(new ArrayList<PacketType>() {
			{
				add(PacketType.POSITION);
				add(PacketType.POSITION_LOOK);
			}
		}, Priority.HIGHEST, CheckType.SPEED_HACK);
	}

	@Override
	public void handle(PacketEvent ppacket) {
		
		WolfPlayer p = WolfPlayer.get(ppacket.getPlayer().getUniqueId());
		Double y = 0.0;
		Double x = 0.0;
		Double z = 0.0;
		// The position field names differ by protocol: a, b, c for the legacy one, c, d, e
		// otherwise.
		if (Wolf.getInstance().getCheckHandler() instanceof LegacyProtocol) {
			y = ppacket.getDoubleValue("b");
			x = ppacket.getDoubleValue("a");
			z = ppacket.getDoubleValue("c");
		} else {
			y = ppacket.getDoubleValue("d");
			x = ppacket.getDoubleValue("c");
			z = ppacket.getDoubleValue("e");
		}
		Location l = new Location(p.getPlayer().getWorld(), x, y, z);

		if (p.getPlayer().getVelocity().length() < 0.1 && !p.hasRecentSpeed(2000)) {
			if (p.getLastSavedLocation() == null) {
				// Until the tick task has run for this player there is nothing to compare against.
				return;
			}

			// Let packed ice/ice pass
			if (LocationUtil.getMaterialBelow(p.getPlayer()) == Material.PACKED_ICE
					|| (LocationUtil.getMaterialBelow(p.getPlayer()) == Material.ICE)) {
				// Ice adds a 1500 ms temporary flag for this check rather than measuring the move.
				p.addTemporaryFlag(CheckType.SPEED_HACK, 1500);
				return;
			}
			// Let players riding a vehicle pass
			if (p.getPlayer().getVehicle() != null) {
				p.addTemporaryFlag(CheckType.SPEED_HACK, 1500);
				return;
			}

			// The distance spans everything since the last save, so the legit limit has to allow
			// up to 20 ticks of movement.
			if (LocationUtil.isSpeedLegit(p.getPlayer().getWalkSpeed(), p.getSpeedPotionLevel(), l.distance(p.getLastSavedLocation()),
					p.getPlayer().isSprinting(), p.getHistory(), p.getPlayer().isSneaking())) {
				return;
			}

			// Ignore creative and spectator mode players
			if ((p.getPlayer().getGameMode() == GameMode.CREATIVE) || (p.getPlayer().getGameMode().getValue() == 3)) {
				return;
			}
			
			// Ignore players in the air
			if(!p.getPlayer().isOnGround()) {
				// Only reached when the distance failed the legit test and the player is on the
				// ground.
				return;
			}

			p.addViolation(CheckType.SPEED_HACK);
			// Whether the packet is dropped depends on this check's cancel mode, which the config
			// can override.
			ppacket.setCancelled(CheckType.SPEED_HACK.isCancelMode());
		}
	}

}
