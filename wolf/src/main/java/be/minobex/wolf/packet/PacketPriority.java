/*
 * Priority levels that decide which of CheckRegistry's four dispatch lists a check joins.
 */
package be.minobex.wolf.packet;

public enum PacketPriority {
	/**
	 * Declaration order is not run order. CheckRegistry runs LOW, NORMAL, HIGH, HIGHEST.
	 */
	HIGH, HIGHEST, NORMAL, LOW;
}
