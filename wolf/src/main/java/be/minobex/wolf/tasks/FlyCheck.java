/*
 * On each position or position-look packet, reads x, y, z and the on-ground flag from the packet's
 * fields, whose names depend on the running handler: a, b, c and f under LegacyProtocol, otherwise
 * c, d, e and i. When the player is not skipped, is valid, may be checked for FLY and is not in
 * air, it flags when Y is whole and the packet's on-ground flag disagrees with
 * LocationUtil.isOnGround, outside creative and game mode value 3.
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
import be.minobex.wolf.util.RandomUtil;
import be.minobex.wolf.main.Wolf;

import java.util.ArrayList;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class FlyCheck extends PacketHandler {

	@SuppressWarnings("deprecation")
	public FlyCheck() {
		super(new ArrayList<PacketType>() {
			{
				add(PacketType.POSITION);
				add(PacketType.POSITION_LOOK);
			}
		}, Priority.HIGH);
	}

	@Override
	public void handle(PacketEvent ppacket) {
		Player p = ppacket.getPlayer();
		WolfPlayer wp = WolfPlayer.getPlayer(ppacket.getPlayer().getUniqueId());
		Double y = 0.0;
		Double x = 0.0;
		Double z = 0.0;
		Location l = null;
		if(Wolf.getInstance().getHandler() instanceof LegacyProtocol){
			y = ppacket.getDouble("b");
			x = ppacket.getDouble("a");
			z = ppacket.getDouble("c");
			l = new Location(p.getPlayer().getWorld(),x,y,z);
		if (!wp.shouldSkip() && wp.isValid() && wp.canCheck(HackType.FLY) && !wp.isInAir()) {
			// The first checked packet seeds the last location.
			if (wp.getLastLocation() == null)
				wp.setLastLocation(x, y, z);
			// The per-second location changes only when isSecondElapsed reports true.
			if (wp.isSecondElapsed()) {
				wp.setLastSecondLocation(l);
			}
			// Only whole heights such as 64.0 are compared, so a mid-jump Y like 64.42 never
			// reaches the ground test.
			if (RandomUtil.isWhole(y)) {
				if ((Boolean) ppacket.getBoolean("f") != LocationUtil
						.isOnGround(l)
						&& p.getGameMode() != GameMode.CREATIVE
						&& p.getGameMode().getValue() != 3) {
					// A player who has moved is flagged only when not rising, while one who has
					// not moved is flagged at once.
					if (wp.isMoved()) {
						if (!wp.isRising()) {
							wp.flag(HackType.FLY);
						}
					} else {
						wp.flag(HackType.FLY);
					}
				}
			}
		}
		}else{
			y = ppacket.getDouble("d");
			x = ppacket.getDouble("c");
			z = ppacket.getDouble("e");
			l = new Location(p.getPlayer().getWorld(),x,y,z);
			
			if (!wp.shouldSkip() && wp.isValid() && wp.canCheck(HackType.FLY) && !wp.isInAir()) {
				if (wp.getLastLocation() == null)
					wp.setLastLocation(x, y, z);
				if (wp.isSecondElapsed()) {
					wp.setLastSecondLocation(l);
				}
				if (RandomUtil.isWhole(y)) {
					if ((Boolean) ppacket.getBoolean("i") != LocationUtil
							.isOnGround(l)
							&& p.getGameMode() != GameMode.CREATIVE
							&& p.getGameMode().getValue() != 3) {
						if (wp.isMoved()) {
							if (!wp.isRising()) {
								wp.flag(HackType.FLY);
							}
						} else {
							wp.flag(HackType.FLY);
						}
					}
				}
			}


			}
			// Runs for both handler branches and whether or not the checks above ran, so location
			// tracking continues even for skipped players.
			wp.updateLocation(l);
	}
}
