/*
 * For position packets from players not flying, not in creative and not in game mode value 3, this
 * flags FLY when three consecutive Y steps are exactly equal while every nearby block is air and
 * fall distance is at most 30. A flagged player's UUID is kept in velocityPlayers. Later packets
 * that change Y are then cancelled until one arrives with unchanged Y, which removes the UUID. The
 * two-argument handle records the time of velocity packets addressed to the player's entity.
 */
package be.minobex.wolf.checks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.data.TrackedLocation;
import be.minobex.wolf.bots.NearbyBlocks;
import be.minobex.wolf.main.Wolf;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.PacketType;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.packets.protocol.LegacyProtocol;
import be.minobex.wolf.violations.CheckType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class VelocityFlyCheck extends PacketHandler {

    /**
     * The VelocityFlyCheck constructor
     */
    public VelocityFlyCheck() {
        super(new ArrayList<PacketType>() {{
            add(PacketType.POSITION);
            add(PacketType.POSITION_LOOK);
            add(PacketType.VELOCITY);
        }}, Priority.LOW, CheckType.FLY);
    }

    Map<WolfPlayer, Long> lastSeen = new HashMap<>();

    /**
     * Players caught by the equal-step test. Membership cancels Y-changing position packets
     * without adding further violations.
     */
    private ArrayList<UUID> velocityPlayers = new ArrayList<>();
    /**
     * Last time, in milliseconds, that a velocity packet carried the player's entity id.
     */
    private HashMap<UUID, Long> velocityTimes = new HashMap<>();

    @Override
    public void handle(PacketEvent ppacket) {
        // Velocity packets are also delivered here, but only the two-argument overload acts on
        // them, so they are skipped by packet name.
        if (ppacket.getPacketName().contains("Velocity")) {
            return;
        }

        Player p = ppacket.getPlayer();
        WolfPlayer wp = WolfPlayer.get(ppacket.getPlayer().getUniqueId());
        Double y = 0.0;
        Double x = 0.0;
        Double z = 0.0;
        Location l1 = null;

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
            // A tracked location is required both for the yaw and pitch below and for the Y
            // comparisons.
            if (wp.getLocation() == null) return;

            // Yaw and pitch are copied from the tracked location because only coordinates are read
            // from the packet.
            l1 = new Location(p.getPlayer().getWorld(), x, y, z, wp.getLocation().getYaw(), wp.getLocation().getPitch());

            // Exact double comparison, so any change in Y at all keeps a listed player's packets
            // cancelled.
            if (l1.getY() != wp.getLocation().getY()) {
                if (velocityPlayers.contains(p.getUniqueId())) {
                    ppacket.setCancelled(CheckType.FLY.isCancelMode());
                }
            } else {
                if (velocityPlayers.contains(p.getUniqueId())) {
                    velocityPlayers.remove(p.getUniqueId());
                }
            }
            TrackedLocation loc1 = wp.getLocation();
            TrackedLocation loc2 = loc1.getPrevious();
            // Three tracked locations are needed to form the two earlier steps.
            if (loc2 == null || loc2.getPrevious() == null) return;
            TrackedLocation loc3 = loc2.getPrevious();

            double suspectY = loc1.getY() - loc2.getY();
            // For example, tracked Ys of 70.0, 70.5 and 71.0 (oldest to newest) with a packet Y of
            // 71.5 give three steps of 0.5 and are flagged. A fall distance above 30 exempts the
            // player.
            if (l1.getY() - loc1.getY() == suspectY && suspectY == loc2.getY() - loc3.getY() && NearbyBlocks.getNearbyMaterials(l1.clone())
                    .stream().allMatch(m -> m == Material.AIR) && !(wp.getFallDistance() > 30f)) {
                ppacket.setCancelled(CheckType.FLY.isCancelMode());

                if (!velocityPlayers.contains(wp.getUuid())) {
                    velocityPlayers.add(wp.getUuid());
                }

                wp.addViolation(CheckType.FLY);
            }
        }
    }

    @Override
    public void handle(PacketEvent packet, Player p) {
        // Field a holds the target entity id, so velocity packets meant for other entities are
        // ignored.
        if ((int) packet.getFieldValue("a") != p.getEntityId()) {
            return;
        }

        if (packet.getPacketType() != PacketType.VELOCITY) return;

        velocityTimes.put(p.getUniqueId(), System.currentTimeMillis());
    }
}
