/*
 * Pairs a raw packet object with the player it belongs to, and reads packet members by name
 * through reflection. Field reads use only the packet class's own declared fields, while method
 * reads go through Reflection.findMethod. Equality and hashing depend on both the packet and the
 * player. The packet type is looked up from the packet's simple class name.
 */
package be.minobex.wolf.packet;

import be.minobex.wolf.packets.reflection.Reflection;

import java.lang.reflect.Field;

import org.bukkit.entity.Player;

public class PacketEvent {

	private Player player;
	private Object packet;
	private boolean cancelled;
	

	public PacketEvent(Object packet, Player player) {

		this.player = player;
		this.packet = packet;
	}

	/**
	 * Failures such as an unknown name are printed and give null, so callers that cast the result
	 * must deal with null.
	 */
	public Object getFieldValue(String field) {
		Object value = null;
		try {
			// getDeclaredField does not look in superclasses, so fields inherited by the packet
			// are not found.
			Field declaredField = packet.getClass().getDeclaredField(field);
			declaredField.setAccessible(true);
			value = declaredField.get(packet);
		} catch (Exception e) {
			System.out.println("ERROR : No such field > " + field);
		}

		return value;
	}

	public Player getPlayer() {
		return this.player;
	}

	public Object getPacket() {
		return this.packet;
	}

	public String getPacketName() {
		return packet.getClass().getSimpleName();
	}

	/**
	 * Combines the packet and player hashes with prime 31, and uses 0 for a null member, which
	 * keeps it consistent with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((packet == null) ? 0 : packet.hashCode());
		result = prime * result + ((player == null) ? 0 : player.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		PacketEvent other = (PacketEvent) obj;
		if (packet == null) {
			if (other.packet != null) return false;
		} else if (!packet.equals(other.packet)) return false;
		if (player == null) {
			if (other.player != null) return false;
		} else if (!player.equals(other.player)) return false;
		return true;
	}

	public PacketType getPacketType() {

		return PacketType.fromClassName(getPacketName());
	}

	/**
	 * Returns null when the lookup or the call throws, after printing the stack trace.
	 */
	public Object invokeMethod(String methodName) {
		try {
			return Reflection.findMethod(getPacket().getClass(), methodName).invoke(getPacket());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Tries a method with the given name first. If that throws, including a ClassCastException
	 * from a non-Double result, it reads a field with the same name instead.
	 */
	public Double getNumber(String methodName) {
		try {
			return (Double) Reflection.findMethod(getPacket().getClass(), methodName).invoke(getPacket());
		} catch (Exception e) {
			try {
				return (Double) Reflection.getField(getPacket().getClass(), methodName).get(getPacket());
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			}
		}
		// 0.0 is returned only after the field fallback fails with IllegalAccessException.
		return 0.0;
	}
	
	public boolean isCancelled() {
		return this.cancelled;
	}

}
