/*
 * Pairs a packet object with a boxed Long timestamp, which may be null.
 */
package be.minobex.wolf.util;

public class PacketUpdate {
	Object packet;
	Long timestamp;
	public PacketUpdate(Object packet,Long time) {
		this.packet = packet;
		this.timestamp = time;
	}

	public Long getTime() {
		return timestamp;
	}
}
