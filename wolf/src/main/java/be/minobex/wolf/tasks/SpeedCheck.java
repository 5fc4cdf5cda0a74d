/*
 * Checks position packets for horizontal or overall movement beyond what LocationUtil.isSpeedLegit
 * allows. Coordinates are read by field names that differ between the legacy and newer protocol
 * handlers. The distance is measured from the player's stored last-second location. Failing
 * players are flagged and exempted briefly.
 */
package be.minobex.wolf.tasks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.ban.HackType;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.packets.PacketType;
import be.minobex.wolf.packets.protocol.LegacyProtocol;
import be.minobex.wolf.util.LocationUtil;
import be.minobex.wolf.main.Wolf;

import java.util.ArrayList;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;

public class SpeedCheck extends PacketHandler {

	UpdateTask movementTracker = new UpdateTask();
	
	@SuppressWarnings("deprecation")
	public SpeedCheck() {
		super(new ArrayList<PacketType>() {
			{
				add(PacketType.POSITION);
				add(PacketType.POSITION_LOOK);
			}
		}, Priority.HIGHEST);
	}

	@Override
	public void handle(PacketEvent ppacket) {
		WolfPlayer p = WolfPlayer.getPlayer(ppacket.getPlayer().getUniqueId());
		Double y = 0.0;
		Double x = 0.0;
		Double z = 0.0;
		// Legacy packets hold x, y, z in fields a, b, c; the newer layout holds them in c, d, e.
		if(Wolf.getInstance().getHandler() instanceof LegacyProtocol){
			y = ppacket.getDouble("b");
			x = ppacket.getDouble("a");
			z = ppacket.getDouble("c");
		}else{
			y = ppacket.getDouble("d");
			x = ppacket.getDouble("c");
			z = ppacket.getDouble("e");
		}
		Location l = new Location(p.getBukkitPlayer().getWorld(), x, y, z);

		// No check while the player is being pushed (velocity length 0.1 or more), while
		// hasRecentNoSpeedEffect(2000) is true, or before any last-second location is stored.
		if (p.canCheck(HackType.SPEED_HACK) && !p.shouldSkip() &&
				p.getBukkitPlayer().getVelocity().length() < 0.1 &&
				!p.hasRecentNoSpeedEffect(2000)
				&& p.getLastSecondLocation() != null) {
			if (!LocationUtil.isSpeedLegit(p.getBukkitPlayer().getWalkSpeed(),
					p.getSpeedEffectLevel(),
					l.distance(p.getLastSecondLocation()),
					p.getBukkitPlayer().isSprinting(),
					p.getTracker(),
					LocationUtil.getMaterialBelow(p.getBukkitPlayer()) == Material.PACKED_ICE ||
					LocationUtil.getMaterialBelow(p.getBukkitPlayer()) == Material.ICE) && p.getBukkitPlayer().getGameMode() != GameMode.CREATIVE
					&& p.getBukkitPlayer().getGameMode().getValue() != 3) {
				p.flag(HackType.SPEED_HACK);
				// The 1000 ms exemption keeps one burst of fast movement from raising a flag on
				// every following packet.
				p.exempt(HackType.SPEED_HACK, 1000);
			}
		}
		// After a fall of more than 2 blocks, the reference point jumps to the last location, so
		// fall distance is not counted as speed.
		if (p.getBukkitPlayer().getFallDistance() > 2) {
			p.setLastSecondLocation(p.getLastLocation());
		}
	}
}
