package be.minobex.wolf.packets;

import java.lang.reflect.Field;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

import be.minobex.wolf.packets.reflection.Reflection;

/**
 * Wraps an NMS packet together with the player it belongs to.
 */
public class PacketEvent implements Cancellable{

	private Player player;
	private Object packet;
	private boolean cancelled;
	
	public PacketEvent(Object packet, Player player) {
		this.player = player;
		this.packet = packet;
	}
	
	/**
	 * 
	 * @param field
	 * @return object corresponding to the field name
	 * 
	 * Gets the value of the field passed as param ( Object packet )
	 */
	public Object getFieldValue(String field) {
		
		Object value = null;
		try {
			Field f = packet.getClass().getDeclaredField(field);
			f.setAccessible(true);
			value = f.get(packet);
		} catch(Exception e) {
			System.out.println("ERROR : No such field > " + field);
		}
		return value;
	}
	
	/**
	 * 
	 * @return player player (owner of the packet)
	 * 
	 */
	public Player getPlayer() {
		return player;
	}
	
	/**
	 * 
	 * @return Object packet
	 * 
	 */
	public Object getPacket() {
		return packet;
	}
	
	/**
	 * 
	 * 
	 * @return the packet's simple class name
	 * 
	 */
	public String getPacketName() {
		return packet.getClass().getSimpleName();
	}
	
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
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PacketEvent other = (PacketEvent) obj;
		if (packet == null) {
			if (other.packet != null)
				return false;
		} else if (!packet.equals(other.packet))
			return false;
		if (player == null) {
			if (other.player != null)
				return false;
		} else if (!player.equals(other.player))
			return false;
		return true;
	}
	
	/**
	 * 
	 * @return instance of class PacketType according to the packetName
	 */

	public PacketType getPacketType() {
		return PacketType.fromPacketName(getPacketName());
	}
	
	/*
	 * 
	 * Invokes the named no-argument method on the packet
	 * 
	 */
	public Object callMethod(String name) {
		try {
			return Reflection.findMethod(getPacket().getClass(), name).invoke(getPacket());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/*
	 * 
	 * @return method result, or else field value, as a double
	 */
	public Double getDoubleValue(String name) {
		try {
			return (Double) Reflection.findMethod(getPacket().getClass(), name).invoke(getPacket());
		} catch (Exception e) {
			try {
			e.printStackTrace();
			return (Double) Reflection.getField(getPacket().getClass(), name).get(getPacket());
			} catch(IllegalAccessException e1) {
				e1.printStackTrace();
			}
		}
		return 0.D;
	}
	
	/*
	 * 
	 * @return method result, or else field value, as a float
	 */
	public float getFloatValue(String name) {
		try {
			return (Float) Reflection.findMethod(getPacket().getClass(), name).invoke(getPacket());
		} catch (Exception e) {
			try {
			return (Float) Reflection.getField(getPacket().getClass(), name).get(getPacket());
			} catch(IllegalAccessException e1) {
				e1.printStackTrace();
			}
		}
		return 0.0F;
	}
	public PacketType getType() {
		return getPacketType();
	}

	public Object getField(String field) {
		return getFieldValue(field);
	}

	public Double getDouble(String name) {
		return getDoubleValue(name);
	}

	public Object getBoolean(String name) {
		return callMethod(name);
	}

	// The id a keep-alive packet carries
	public Object getKeepAliveId() {
		return getFieldValue("a");
	}

	public boolean isCancelled() {
		return cancelled;
	}
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

}
