/*
 * On every packet type, adds a PING violation when the player's ping exceeds the last keep-alive's
 * delay by more than 500.
 */
package be.minobex.wolf.checks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.PacketType;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.violations.CheckType;

import java.util.Arrays;
import java.util.List;

public class PingCheck extends PacketHandler {

    /**
     * Built from PacketType.getAll() so this handler is registered for every packet type.
     */
    static List<PacketType> allTypes = Arrays.asList(PacketType.getAll());

    public PingCheck() {
        super(allTypes, Priority.HIGHEST, null);
    }

    @Override
    public void handle(PacketEvent packet) {
        WolfPlayer wp = WolfPlayer.get(packet.getPlayer().getUniqueId());
        // For example, with a last keep-alive delay of 100, a ping of 601 is flagged and a ping of
        // 600 is not.
        if (wp.getPing() > wp.getLastKeepAlive().getDelay() + 500) {
            wp.addViolation(CheckType.PING);
        }
    }
}
