/*
 * Runs on every packet type to update per-player state that other checks read. It refreshes the
 * tick delta, records the packet type in the sent-packet record used by FreecamCheck, and bumps
 * the per-type counter used by HackedClientCheck and NoFallCheck. It then copies that counter into
 * NearbyBlocks.packetCounts.
 */
package be.minobex.wolf.checks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.bots.NearbyBlocks;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.PacketType;
import be.minobex.wolf.packets.Priority;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class StateTrackingCheck extends PacketHandler {

    static List<PacketType> allTypes = Arrays.asList(PacketType.getAll());

    public StateTrackingCheck() {
        // A null check type is passed because this handler records state and never adds a
        // violation.
        super(allTypes, Priority.LOW, null);
    }

    @Override
    public void handle(PacketEvent packet) {
        WolfPlayer p1 = WolfPlayer.get(packet.getPlayer().getUniqueId());
        p1.updateTickDelta();
        p1.addSentPacket(packet.getPacketType());
        // This must run before the copy below, so the stored value already includes the packet
        // being handled.
        p1.countPacket(packet.getPacketType());
        // packets of this type received in the current second, which CheckManager resets
        NearbyBlocks.packetCounts.computeIfAbsent(p1.getUuid(), id -> new HashMap<>())
                .put(packet.getPacketType(), p1.getPacketCount(packet.getPacketType()).intValue());
    }
}
