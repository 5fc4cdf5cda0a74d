/*
 * Sends each incoming packet event to the registered checks that asked for its packet type.
 * register() files every check into one of four priority lists. Each dispatch overload looks up
 * the packet's PacketType, then walks the lists in the order LOW, NORMAL, HIGH, HIGHEST and calls
 * handle only on checks whose type list contains that type. All of these lists are static, so
 * every check registered anywhere shares them.
 */
package be.minobex.wolf.packet;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public abstract class CheckRegistry {

	/**
	 * Every registered check in registration order, whatever its priority; dispatch never reads
	 * it.
	 */
	public static List<CheckRegistry> handlers = new ArrayList<>();
	List<PacketType> packetTypes = new ArrayList<>();
	PacketPriority priority = PacketPriority.NORMAL;
	private static List<CheckRegistry> lowHandlers = new ArrayList<>();
	private static List<CheckRegistry> normalHandlers = new ArrayList<>();
	private static List<CheckRegistry> highHandlers = new ArrayList<>();
	private static List<CheckRegistry> highestHandlers = new ArrayList<>();

	/**
	 * Keeps the caller's list object itself, so later changes to that list change which packets
	 * this check receives.
	 */
	public CheckRegistry(List<PacketType> packetTypes, PacketPriority priority) {
		this.packetTypes = packetTypes;
		this.priority = priority;
	}

	public CheckRegistry(PacketType packetType, PacketPriority priority) {
		// Adds to the empty ArrayList built by the field initializer, giving a one-element type
		// list.
		this.packetTypes.add(packetType);
		this.priority = priority;
	}
	
	public static void dispatch(PacketEvent packet) {
		
		PacketType type = PacketType.fromClassName(packet.getPacketName());
		// A packet name that matches no PacketType ends dispatch before any check runs.
		if (type == null) return;
		for (CheckRegistry low : lowHandlers) {
			try {
				if (!low.getPacketTypes().contains(type)) continue;
				// An exception thrown by one check is caught and discarded, so the remaining
				// checks still receive the packet.
				low.handle(packet);
			}catch (Exception exception) {}
		}
		for (CheckRegistry normal : normalHandlers) {
			try {
				if (!normal.getPacketTypes().contains(type)) continue;
				normal.handle(packet);
			}catch (Exception exception) {}
		}
		
		for (CheckRegistry high : highHandlers) {
			try {
				if (!high.getPacketTypes().contains(type)) continue;
				high.handle(packet);
			}catch (Exception exception) {}		}
		for (CheckRegistry highest : highestHandlers) {
			try {
				if (!highest.getPacketTypes().contains(type)) continue;
				highest.handle(packet);
			}catch (Exception exception) {}		}
	}
	
	/**
	 * Same walk as the one-argument dispatch, but it calls the player-aware handle, which does
	 * nothing unless a subclass overrides it.
	 */
	public static void dispatch(PacketEvent packet, Player p) {
		
		PacketType type = PacketType.fromClassName(packet.getPacketName());
		if (type == null) return;
		for (CheckRegistry low : lowHandlers) {
			try {
				if (!low.getPacketTypes().contains(type)) continue;
				low.handle(packet, p);
			}catch (Exception exception) {}
		}
		for (CheckRegistry normal : normalHandlers) {
			try {
				if (!normal.getPacketTypes().contains(type)) continue;
				normal.handle(packet, p);
			}catch (Exception exception) {}
		}
		
		for (CheckRegistry high : highHandlers) {
			try {
				if (!high.getPacketTypes().contains(type)) continue;
				high.handle(packet, p);
			}catch (Exception exception) {}		}
		for (CheckRegistry highest : highestHandlers) {
			try {
				if (!highest.getPacketTypes().contains(type)) continue;
				highest.handle(packet, p);
			}catch (Exception exception) {}		}
	}

	public static void register(CheckRegistry handler, String name) {
		
		System.out.println("Registering HANDLER : " + name);
		handlers.add(handler);
		if (handler.getPriority() == PacketPriority.LOW) {
			lowHandlers.add(handler);
		} else if (handler.getPriority() == PacketPriority.HIGH) {
			highHandlers.add(handler);
		} else if (handler.getPriority() == PacketPriority.HIGHEST) {
			highestHandlers.add(handler);
		} else {
			normalHandlers.add(handler);
		}
	}

	public abstract void handle(PacketEvent packet);
	
	/**
	 * Empty by default, so checks that only implement handle(PacketEvent) ignore the player-aware
	 * dispatch.
	 */
	public void handle(PacketEvent packet, Player p) {}

	public List<PacketType> getPacketTypes() {
		return this.packetTypes;
	}

	public PacketPriority getPriority() {
		return this.priority;
	}

}
