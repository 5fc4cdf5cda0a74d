/*
 * Flags movement packets (flying, position, position-look, look) under one of two checks, chosen
 * by the keep-alive count that BlinkCheck keeps for the player. When that count is above one, a
 * CheckManager packet count above 50 adds a BLINK violation. Otherwise, a player with a high last
 * ping who is airborne and not flying gets a FLY violation.
 */
package be.minobex.wolf.checks;

import be.minobex.wolf.CheckManager;
import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.PacketType;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.violations.CheckType;

import java.util.Arrays;

public class BlinkCheck2 extends PacketHandler {

    public BlinkCheck2() {
        super(Arrays.asList(
            PacketType.FLYING,
            PacketType.POSITION,
            PacketType.POSITION_LOOK,
            PacketType.LOOK
        ), Priority.HIGH, CheckType.BLINK);
    }

    @Override
    public void handle(PacketEvent packet) {
        WolfPlayer wp = WolfPlayer.get(packet.getPlayer().getUniqueId());

        // The test is strict, so two or more counted keep-alives take this branch. A count of
        // exactly one falls through to the fly test.
        if (BlinkCheck.getKeepAliveCount(wp) > 1) {
            if (CheckManager.getPacketCount(wp.getPlayer()) > 50) {
                // Whether the packet is cancelled depends on the check's cancel mode, but the
                // violation is recorded either way.
                packet.setCancelled(CheckType.BLINK.isCancelMode());
                wp.addViolation(CheckType.BLINK);
            }
        } else {
            // All six conditions must hold. For example, a last ping of 81 from a player who is
            // not on a block, not flying, and allowed to act and be flagged for FLY is flagged,
            // while a ping of exactly 80 is not.
            if (wp.getLastPingValue() > 80 && !wp.isSuspicious()&& wp.canAct() && wp.canFlag(CheckType.FLY) &&
                    !wp.isOnBlock() && !wp.getPlayer().isFlying()) {
                packet.setCancelled(CheckType.FLY.isCancelMode());
                wp.addViolation(CheckType.FLY);
            }
        }
    }
}
