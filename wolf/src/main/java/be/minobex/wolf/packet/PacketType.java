/*
 * Maps server packet class simple names to constants used to pick which checks see a packet.
 * fromClassName does the lookup, and a null result tells CheckRegistry.dispatch to drop the
 * packet.
 */
package be.minobex.wolf.packet;

public enum PacketType {

	/**
	 * KEEP_ALIVE and KEEP_ALIVE_SERVER share the generic name "KEEP_ALIVE" but differ by class
	 * name, so lookups by class name still tell them apart.
	 */
	FLYING("PacketPlayInFlying", "FLYING"), POSITION("PacketPlayInPosition", "POSITION"), LOOK("PacketPlayInLook", "LOOK"), POSITION_LOOK("PacketPlayInPositionLook",
			"POSITION_LOOK"), KEEP_ALIVE("PacketPlayInKeepAlive", "KEEP_ALIVE"), KEEP_ALIVE_SERVER("PacketPlayOutKeepAlive",
					"KEEP_ALIVE"), WINDOW_CLICK("PacketPlayInWindowClick", "WINDOW_CLICK"), USE_ENTITY("PacketPlayInUseEntity", "USE_ENTITY"), ENTITY_ACTION(
							"PacketPlayInEntityAction", "ENTITY_ACTION"), BLOCK_DIG("PacketPlayInBlockDig", "BLOCK_DIG"), BLOCK_PLACE("PacketPlayInBlockPlace",
									"BLOCK_PLACE"), CLOSE_WINDOW("PacketPlayInCloseWindow",
											"CLOSE_WINDOW");

	String className;
	String genericName;

	public static PacketType[] copyValues() {
		// values() already returns a fresh array, so callers may modify the result without
		// touching the enum.
		return values().clone();
	}

	private PacketType(String className, String genericName) {
		this.className = className;
		this.genericName = genericName;
	}

	/**
	 * Exact, case-sensitive comparison. For example, "PacketPlayInLook" gives LOOK, while
	 * "packetplayinlook" or an unknown name gives null.
	 */
	public static PacketType fromClassName(String packetName) {
		for (PacketType type : copyValues()) {
			if (type.getClassName().equals(packetName)) return type;
		}
		return null;
	}

	public String getClassName() {
		return this.className;
	}

	public String getGenericName() {
		return this.genericName;
	}
}
