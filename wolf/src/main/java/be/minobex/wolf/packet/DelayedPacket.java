/*
 * Pairs a packet and an update value, as PacketUpdate does, with an extra delay value.
 */
package be.minobex.wolf.packet;

import be.minobex.wolf.util.PacketUpdate;

public class DelayedPacket extends PacketUpdate {

	Long delay = 0L;
	public DelayedPacket(Object packet, Long update, Long delay) {
		super(packet, update);
		// Overwrites the 0L default, so a null argument leaves delay null.
		this.delay = delay;
	}
	
	public Long getDelay() {
		return this.delay;
	}

}
