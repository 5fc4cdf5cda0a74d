/*
 * Tracks one open inventory per player from window packets and flags AUTO_SOUP when a block-place
 * packet arrives while one is marked open. A window click whose field "a" is 0 marks the player's
 * own inventory as open, and a close-window packet clears it.
 */
package be.minobex.wolf.tasks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.ban.HackType;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.packets.PacketType;

import java.util.ArrayList;

public class InventoryCheck extends PacketHandler {

	@SuppressWarnings("deprecation")
	public InventoryCheck() {
		super(new ArrayList<PacketType>() {
			{
				add(PacketType.WINDOW_CLICK);
				add(PacketType.BLOCK_PLACE);
				add(PacketType.CLOSE_WINDOW);
			}
		}, Priority.NORMAL);
	}

	@Override
	public void handle(PacketEvent packet) {
		WolfPlayer p = WolfPlayer.getPlayer(packet.getPlayer().getUniqueId());
		if (packet.getType() == PacketType.CLOSE_WINDOW) {
			p.setOpenInventory(null);
		} else if (packet.getType() == PacketType.BLOCK_PLACE) {
			// Only the flagging is skipped, so open and close tracking keeps running for skipped
			// players.
			if (p.shouldSkip()) return;
			if (p.getOpenInventory() != null) {
				p.flag(HackType.AUTO_SOUP);
			}
		} else if (packet.getType() == PacketType.WINDOW_CLICK) {
			// Clicks with any other window id leave the tracked state unchanged.
			if (((Integer) packet.getField("a")) == 0)
				p.setOpenInventory(p.getBukkitPlayer().getInventory());
		}
	}
}
