/*
 * Base class for packet checks: each subclass names the packet types it wants and a priority, and
 * register files it into one of four static buckets. dispatch maps the packet's class name to a
 * PacketType, then calls handle on every enabled handler that lists that type, in LOW, NORMAL,
 * HIGH, HIGHEST order. Any exception from a handler is swallowed, so one failing handler does not
 * stop the rest. A handler sees packets only after it is registered, and the bucket lists are
 * plain ArrayLists with no locking.
 */
package be.minobex.wolf.packets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;

import be.minobex.wolf.violations.CheckType;

public abstract class PacketHandler {
	
	/**
	 * 
	 * Abstract Class PacketHandler
	 * 
	 * 
	 */

	public static List<PacketHandler> handlers = new ArrayList<>();
	private static List<PacketHandler> lowPriorityHandlers = new ArrayList<>();
	private static List<PacketHandler> normalHandlers = new ArrayList<>();
	private static List<PacketHandler> highHandlers = new ArrayList<>();
	private static List<PacketHandler> highestHandlers = new ArrayList<>();
	/**
	 * The check this handler reports for; the constructors without a reason leave it null, and
	 * such handlers are always enabled.
	 */
	private CheckType reason = null;
	List<PacketType> packetTypes = new ArrayList<PacketType>();
	Priority priority = Priority.NORMAL;
	boolean enabled;
	
	/**
	 * 
	 * 
	 * @param packetTypes - list of packets to log
	 * @param priority - priority of the check
	 * @param reason - corresponding check
	 *  
	 *  
	 */
	public PacketHandler(List<PacketType> packetTypes, Priority priority, CheckType reason) {
		this.packetTypes = packetTypes;
		this.priority = priority;
		// The enabled flag is copied from the check once, at construction, and isEnabled never
		// reads the check again.
		if(reason != null) {
			this.enabled = reason.isEnabled();
		} else {
			this.enabled = true;
		}
		this.reason = reason;
		
	}
	public PacketHandler(PacketType packetTypes, Priority priority, CheckType reason) {
		// Adds to the default list rather than replacing it; unlike the list constructor, this one
		// calls reason.isEnabled() without a null test, so reason must be non-null.
		this.packetTypes.add(packetTypes);
		this.priority = priority;
		this.enabled = reason.isEnabled();
		this.reason = reason;
	}

	public PacketHandler(List<PacketType> packetTypes, Priority priority) {
		this(packetTypes, priority, null);
	}

	public PacketHandler(PacketType packetType, Priority priority) {
		// Wraps the type in an ArrayList because Arrays.asList alone gives a fixed-size list.
		this(new ArrayList<PacketType>(Arrays.asList(packetType)), priority, null);
	}

	/**
	 * 
	 * Called for each dispatched packet of a registered type
	 * 
	 */
	public void handle(PacketEvent packet) { }
	/**
	 * Player-aware variant, called only by the two-argument dispatch; a subclass overrides
	 * whichever variant matches the dispatch its caller uses.
	 */
	public void handle(PacketEvent packet, Player p) { }
	
	
	/**
	 * Dispatches the packet with corresponding priority
	 * 
	 * 
	 * 
	 */
	
	public static void dispatch(PacketEvent packet) {
		
		// An unknown class name gives null, and the packet is dropped before any handler runs; ALL
		// has an empty class name, so it matches only an empty packet name.
		PacketType type = PacketType.fromPacketName(packet.getPacketName());
		
		if(type == null) {
			return ;
		}
		
		
		// Buckets run from LOW up to HIGHEST, so HIGHEST handlers see the packet last; within a
		// bucket, handlers run in registration order.
		for(PacketHandler low: lowPriorityHandlers) {
			try {
				if(low.getPacketTypes().contains(type) && low.isEnabled()) {
					low.handle(packet);
				}
			} catch(Exception ex) {}
		}
		
		
		
		for(PacketHandler normal: normalHandlers) {
			try {
				if(normal.getPacketTypes().contains(type) && normal.isEnabled()) {
					normal.handle(packet);
				}
			} catch(Exception ex) { }
					}
		for(PacketHandler high: highHandlers) {
			try {
				if(high.getPacketTypes().contains(type) && high.isEnabled()) {
					high.handle(packet);
				}
			} catch(Exception ex) {}
		}
		for(PacketHandler highest: highestHandlers) {
			try {
				if(highest.getPacketTypes().contains(type) && highest.isEnabled()) {
					highest.handle(packet);
				}
			} catch(Exception ex) {}
		}
	}
	
	public static void dispatch(PacketEvent packet, Player p) {
		
		// Same flow as the one-argument dispatch, passing the player through to handle(packet, p).
		PacketType type = PacketType.fromPacketName(packet.getPacketName());
		
		if(type == null) {
			return ;
		}
		
		
		for(PacketHandler low: lowPriorityHandlers) {
			try {
				if(low.getPacketTypes().contains(type) && low.isEnabled()) {
					low.handle(packet, p);
				}
			} catch(Exception ex) {}
		}
		
		
		
		for(PacketHandler normal: normalHandlers) {
			try {
				if(normal.getPacketTypes().contains(type) && normal.isEnabled()) {
					normal.handle(packet, p);
				}
			} catch(Exception ex) { }
					}
		for(PacketHandler high: highHandlers) {
			try {
				if(high.getPacketTypes().contains(type) && high.isEnabled()) {
					high.handle(packet, p);
				}
			} catch(Exception ex) {}
		}
		for(PacketHandler highest: highestHandlers) {
			try {
				if(highest.getPacketTypes().contains(type) && highest.isEnabled()) {
					highest.handle(packet, p);
				}
			} catch(Exception ex) {}
		}
	}
	
	public static void register(PacketHandler handler, String name) {
		// Prints Unknown for cancel mode when the handler has no check.
		System.out.println("Registering HANDLER : " + name + " | Enabled : " + handler.isEnabled() + " | Cancelled : " + (handler.getReason() != null ? handler.getReason().isCancelMode() : "Unknown"));
		// The combined list is only appended to here; dispatch reads the per-priority lists.
		handlers.add(handler);
		
		// Any priority other than LOW, HIGH or HIGHEST, NORMAL included, goes to the normal
		// bucket.
		if(handler.getPriority() == Priority.LOW) {
			lowPriorityHandlers.add(handler);
		} else if(handler.getPriority() == Priority.HIGH) {
			highHandlers.add(handler);
		} else if(handler.getPriority() == Priority.HIGHEST) {
			highestHandlers.add(handler);
		} else {
			normalHandlers.add(handler);
		}
	}
	
	public List<PacketType> getPacketTypes() {
		return packetTypes;
	}
	public Priority getPriority() {
		return priority;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	public CheckType getReason() { return reason; }
}
