/*
 * Keeps track, per WolfPlayer, of whether the player's own inventory window is open, and flags
 * block placement while it is open. A WINDOW_CLICK on window id 0 records the player's inventory
 * as open, and CLOSE_WINDOW clears it. FlyCheck reads the same recorded state to flag movement
 * with an open inventory.
 */
package be.minobex.wolf.checks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.PacketType;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.violations.CheckType;

import java.util.ArrayList;

public class InventoryCheck extends PacketHandler {

    /**
     * The InventoryCheck constructor
     */
    public InventoryCheck() {
        super(new ArrayList<PacketType>() {{
            add(PacketType.WINDOW_CLICK);
            add(PacketType.BLOCK_PLACE);
            add(PacketType.CLOSE_WINDOW);
        }}, Priority.NORMAL, CheckType.INVENTORY_HACK);
    }

    @Override
    public void handle(PacketEvent packet) {
        WolfPlayer p = WolfPlayer.get(packet.getPlayer().getUniqueId());

        if (packet.getPacketType() == PacketType.CLOSE_WINDOW) {
            p.setOpenInventory(null);
        } else if (packet.getPacketType() == PacketType.BLOCK_PLACE) {
            // Only block placement skips suspicious players. Window clicks and closes are always
            // tracked, so the recorded state stays current.
            if (p.isSuspicious()) {
                return;
            }
            if (p.getOpenInventory() != null) {
                packet.setCancelled(CheckType.INVENTORY_HACK.isCancelMode());
                p.addViolation(CheckType.INVENTORY_HACK);
            }
        } else if (packet.getPacketType() == PacketType.WINDOW_CLICK) {
            int windowID = (int) packet.getFieldValue("a");
            // Clicks in any window other than id 0 leave the recorded state unchanged.
            if (windowID == 0) {
                p.setOpenInventory(p.getPlayer().getInventory());
            }
        }

    }
}
