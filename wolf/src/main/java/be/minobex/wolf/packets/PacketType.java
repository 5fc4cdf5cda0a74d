/*
 * Lists the packet kinds checks can subscribe to, each pairing the packet class name used to match
 * incoming packets with a generic name. fromPacketName scans every constant in declaration order
 * and returns the first whose class name equals the argument, or null.
 */
package be.minobex.wolf.packets;

public enum PacketType {
	FLYING				("PacketPlayInFlying", 				"FLYING"),
	POSITION			("PacketPlayInPosition", 			"POSITION"),
	LOOK				("PacketPlayInLook", 				"LOOK"),
	POSITION_LOOK		("PacketPlayInPositionLook", 		"POSITION_LOOK"),
	KEEP_ALIVE			("PacketPlayInKeepAlive", 			"KEEP_ALIVE"),
	/**
	 * Shares the generic name KEEP_ALIVE with the inbound entry, so a generic name can map to more
	 * than one constant; class names stay distinct.
	 */
	KEEP_ALIVE_SERVER	("PacketPlayOutKeepAlive", 			"KEEP_ALIVE"),
	WINDOW_CLICK		("PacketPlayInWindowClick", 		"WINDOW_CLICK"),
	USE_ENTITY			("PacketPlayInUseEntity", 			"USE_ENTITY"),
	ENTITY_ACTION		("PacketPlayInEntityAction", 		"ENTITY_ACTION"),
	BLOCK_DIG			("PacketPlayInBlockDig", 			"BLOCK_DIG"),
	BLOCK_PLACE			("PacketPlayInBlockPlace", 			"BLOCK_PLACE"),
	CLOSE_WINDOW			("PacketPlayInCloseWindow", 		"CLOSE_WINDOW"),
	VELOCITY			("PacketPlayOutEntityVelocity", 	"VELOCITY"),
	PING				("PacketStatusInPing", 				"PING"),
	ALL					("", 								"");
	
	
	String packetClassName;
	String genericName;
	
	public static PacketType[] getAll() {
		// Returns a copy, so a caller may change the array without affecting later lookups.
		return values().clone();
	}
	PacketType(String className, String genericName) {
		this.packetClassName = className;
		this.genericName = genericName;
	}
	
	/**
	 * @param packetName
	 * @return type of packet according to the packetName
	 *
	 */
	
	public static PacketType fromPacketName(String packetName) {
		for(PacketType type: getAll()) {
			// Matching is exact and case-sensitive; a null packetName returns null, since
			// equals(null) is false.
			if(type.getPacketClassName().equals(packetName)) {
				return type;
			}
		}
		return null;
	}
	
	public String getPacketClassName() { return packetClassName; }
	
	public String getGenericName() { return genericName; }

	
}
