/*
 * A PacketUpdate that also carries a delay, which defaults to zero and is set by the constructor.
 */
package be.minobex.wolf.packets;

import be.minobex.wolf.util.PacketUpdate;

public class TimedPacket extends PacketUpdate {
	
	Long delay = 0L;

	public TimedPacket(Object packet, Long update, Long delay) {
		super(packet, update);
		this.delay = delay;
	}
	
	public Long getDelay() { return delay;}

}
