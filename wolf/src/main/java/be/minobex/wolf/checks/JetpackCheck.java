/*
 * Reads coordinates from position packets of players who are not flying, not in creative and not
 * in game mode value 3. It then inspects the player's last three tracked locations for a dip
 * followed by a rise in Y. A JETPACK violation needs that pattern plus air at the player and at
 * every nearby block, no ground under any of the three locations, and a current velocity faster
 * than the previous packet's. recordSpeed runs after each evaluation, so getSpeed always yields
 * the value stored by the packet before.
 */
package be.minobex.wolf.checks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.bots.NearbyBlocks;
import be.minobex.wolf.util.LocationUtil;
import be.minobex.wolf.main.Wolf;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.PacketType;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.packets.protocol.LegacyProtocol;
import be.minobex.wolf.data.TrackedLocation;
import be.minobex.wolf.violations.CheckType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class JetpackCheck extends PacketHandler {

    /**
     * Length of the player's velocity vector, stored per UUID at the end of each handled packet.
     */
    private Map<UUID, Double> speeds = new HashMap<>();

    /**
     * The JetpackCheck constructor
     */
    public JetpackCheck() {
        super(new ArrayList<PacketType>() {{
            add(PacketType.POSITION);
            add(PacketType.POSITION_LOOK);
        }}, Priority.HIGHEST, CheckType.JETPACK);
    }

    @Override
    public void handle(PacketEvent ppacket) {

        Player p = ppacket.getPlayer();
        WolfPlayer wp = WolfPlayer.get(ppacket.getPlayer().getUniqueId());
        Double y = 0.0;
        Double x = 0.0;
        Double z = 0.0;
        Location l= null;
        if (!p.isFlying() && p.getGameMode() != GameMode.CREATIVE && p.getGameMode().getValue() != 3) {
            // The legacy protocol stores x, y and z in packet fields a, b and c. The other handler
            // uses c, d and e.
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
            if (l1 != null) {
                TrackedLocation l2 = l1.getPrevious();
                if (l2 != null) {
                    TrackedLocation l3 = l2.getPrevious();
                    if (l3 != null) {
                        // The middle location must be lower than both neighbours. For example,
                        // older Y 70.0, middle Y 69.0 and newest Y 70.5 match, while a steady
                        // climb of 69, 70, 71 does not.
                        if (l1.getY() > l2.getY() && l2.getY() < l3.getY() &&
                                LocationUtil.getBlockType(p) == Material.AIR &&
                                p.getPlayer().getVelocity().length() > getSpeed(p) &&
                                !LocationUtil.isOnGround(l1) &&
                                !LocationUtil.isOnGround(l2) &&
                                !LocationUtil.isOnGround(l3) &&
                                LocationUtil.isInAir(l) &&
                                NearbyBlocks.getNearbyMaterials(l.clone())
                                    .stream().allMatch(m -> m == Material.AIR
                                        )
                                ) {
                            ppacket.setCancelled(CheckType.JETPACK.isCancelMode());
                            wp.addViolation(CheckType.JETPACK);
                        }
                    }
                }
            }
            // Runs for every exempt-free packet, even when fewer than three locations exist, so
            // the comparison value stays one packet behind.
            recordSpeed(p);
        }
    }

    private void recordSpeed(Player p) {
        speeds.put(p.getUniqueId(), p.getVelocity().length());
    }

    private Double getSpeed(Player p) {
        return speeds.get(p.getUniqueId());
    }
}
