/*
 * For flying and position packets from players outside creative and game mode value 3, this
 * compares the client's on-ground flag with LocationUtil's ground test once the fall distance
 * exceeds 2. The position comes from packet fields, whose names depend on the protocol handler, or
 * from the player's stored location for flying packets, which are not read for coordinates. When
 * the block at the player is air, a mismatch or more than 20 counted flying packets cancels the
 * packet (per cancel mode) and adds a NOFALL violation.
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

public class NoFallCheck extends PacketHandler {

    /**
     * The NoFallCheck constructor
     */
    public NoFallCheck() {
        super(new ArrayList<PacketType>() {{
            add(PacketType.FLYING);
            add(PacketType.POSITION);
            add(PacketType.POSITION_LOOK);
        }}, Priority.HIGHEST, CheckType.NOFALL);
    }

    @Override
    public void handle(PacketEvent ppacket) {

        WolfPlayer p = WolfPlayer.get(ppacket.getPlayer().getUniqueId());
        Double y = 0.0;
        Double x = 0.0;
        Double z = 0.0;
        Location l = null;

        // Name of the packet method that returns the client's on-ground boolean. It is "f" under
        // the legacy protocol and "i" otherwise, and it is invoked reflectively through
        // callMethod.
        String onGround = null;

        if (p.getPlayer().getGameMode() == GameMode.CREATIVE || p.getPlayer().getGameMode().getValue() == 3) {
            return;
        }

        if (Wolf.getInstance().getCheckHandler() instanceof LegacyProtocol) {
            if (ppacket.getPacketType() != PacketType.FLYING) {
                y = ppacket.getDoubleValue("b");
                x = ppacket.getDoubleValue("a");
                z = ppacket.getDoubleValue("c");
                l = new Location(p.getPlayer().getWorld(), x, y, z);
            } else {
                l = p.getLocation();
            }
            onGround = "f";
        } else {
            if (ppacket.getPacketType() != PacketType.FLYING) {
                y = ppacket.getDoubleValue("d");
                x = ppacket.getDoubleValue("c");
                z = ppacket.getDoubleValue("e");
                l = new Location(p.getPlayer().getWorld(), x, y, z);
            } else {
                l = p.getLocation();
            }
            onGround = "i";
        }

        // Either the WolfPlayer fall distance or the server-side one is enough. A value of exactly
        // 2 does not qualify.
        if (p.getFallDistance() > 2 || p.getPlayer().getFallDistance() > 2) {

            // The check only runs while LocationUtil reports air at the player's block. Any other
            // material ends evaluation for this packet.
            if (LocationUtil.getBlockType(p.getPlayer()) != Material.AIR) {
                return;
            }

            // For example, a client claiming on-ground true at a position where isOnGround returns
            // false is flagged. So is any player with 21 or more counted flying packets during a
            // fall, whatever its flag says.
            if ((Boolean) ppacket.callMethod(onGround) != LocationUtil.isOnGround(l) ||
                    p.getPacketCount(PacketType.FLYING) > 20) {
                ppacket.setCancelled(CheckType.NOFALL.isCancelMode());
                p.addViolation(CheckType.NOFALL);
            }
        }
    }
}
