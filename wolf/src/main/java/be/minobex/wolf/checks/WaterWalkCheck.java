/*
 * Flags a player who holds one height over still water. It only checks non-flying players outside
 * creative and spectator. On each position packet it takes the reported position and the last
 * three tracked locations. A violation is recorded when all three conditions hold: the heights
 * match, the block half a block below the player is stationary water, and the surroundings of all
 * four positions are entirely stationary water.
 */
package be.minobex.wolf.checks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.data.TrackedLocation;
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
import org.bukkit.entity.Player;

public class WaterWalkCheck extends PacketHandler {

	public WaterWalkCheck() {
		super(new ArrayList<PacketType>() {{
			add(PacketType.POSITION);
			add(PacketType.POSITION_LOOK);
		}}, Priority.HIGHEST, CheckType.WATERWALK);
	}

	@Override
	public void handle(PacketEvent ppacket) {

		Player p = ppacket.getPlayer();
		WolfPlayer wp = WolfPlayer.get(ppacket.getPlayer().getUniqueId());
		Double y = 0.0;
		Double x = 0.0;
		Double z = 0.0;
		Location l = null;
		if (!p.isFlying() && p.getGameMode() != GameMode.CREATIVE && p.getGameMode().getValue() != 3) {

			if (Wolf.getInstance().getCheckHandler() instanceof LegacyProtocol) {
				y = ppacket.getDoubleValue("b");
				x = ppacket.getDoubleValue("a");
				z = ppacket.getDoubleValue("c");
			} else {
				y = ppacket.getDoubleValue("d");
				x = ppacket.getDoubleValue("c");
				z = ppacket.getDoubleValue("e");
			}
			
			l = new Location(p.getPlayer().getWorld(), x, y, z);
			
			TrackedLocation l1 = wp.getLocation();
			// Three earlier tracked locations are needed; until the history holds them, packets
			// pass unchecked.
			if(l1 == null) {return;}
			TrackedLocation l2 = l1.getPrevious();
			if(l2 == null) {return;}
			TrackedLocation l3 = l2.getPrevious();
			if(l3 == null) {return;}
			
			// Uses exact double equality; e.g. heights 62.0, 62.0, 61.9, 62.0 for new, l1, l2, l3
			// pass through the second clause, since new, l1 and l3 match even though l2 differs.
			if((l.getY() == l1.getY() && l1.getY() == l2.getY() && l2.getY() == l3.getY()) || (l.getY() == l1.getY() && l.getY() == l3.getY())) {
				// This block test uses the server-side player location, while the surroundings
				// tests use the packet position and tracked locations.
				if(p.getLocation().clone().subtract(0, 0.5, 0).getBlock().getType() == Material.STATIONARY_WATER) {
					// The && chain stops at the first location whose surroundings are not all
					// stationary water.
					if(LocationUtil.getSurroundingMaterials(l).stream().allMatch(m -> m == Material.STATIONARY_WATER)
							&& LocationUtil.getSurroundingMaterials(l1).stream().allMatch(m -> m == Material.STATIONARY_WATER)
							&& LocationUtil.getSurroundingMaterials(l3).stream().allMatch(m -> m == Material.STATIONARY_WATER)
							&& LocationUtil.getSurroundingMaterials(l2).stream().allMatch(m -> m == Material.STATIONARY_WATER)) {
						ppacket.setCancelled(CheckType.WATERWALK.isCancelMode());
						wp.addViolation(CheckType.WATERWALK);
					}
					
				}
			}
		}

	}

}
