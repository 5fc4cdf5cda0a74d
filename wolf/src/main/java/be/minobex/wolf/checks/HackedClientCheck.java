/*
 * Cancels and flags a flying packet once the player's tracked count of flying packets exceeds 50.
 */
package be.minobex.wolf.checks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.PacketType;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.violations.CheckType;

import java.util.Arrays;

public class HackedClientCheck extends PacketHandler {


    public HackedClientCheck() {
        super(Arrays.asList(
            PacketType.FLYING
        ), Priority.NORMAL, CheckType.HACKEDCLIENT);
    }

    @Override
    public void handle(PacketEvent ppacket) {
        WolfPlayer wp = WolfPlayer.get(ppacket.getPlayer().getUniqueId());

        // This is the counter that StateTrackingCheck increments through countPacket for every
        // packet. It takes 51 or more counted flying packets to trip the check, and cancellation
        // follows the check's cancel mode.
        if (wp.getPacketCount(PacketType.FLYING) > 50) {
            ppacket.setCancelled(CheckType.HACKEDCLIENT.isCancelMode());
            wp.addViolation(CheckType.HACKEDCLIENT);
        }
    }
}
