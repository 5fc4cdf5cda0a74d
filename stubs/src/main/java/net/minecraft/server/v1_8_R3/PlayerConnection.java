// Stand-in for the 1.8 server's PlayerConnection: sends the player packets and applies what its
// client sends (a position moves the player, an attack on a player hurts and knocks it back).
package net.minecraft.server.v1_8_R3;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.util.Vector;

public class PlayerConnection {
	public final NetworkManager networkManager;
	public final EntityPlayer player;

	public PlayerConnection(MinecraftServer server, NetworkManager networkManager, EntityPlayer player) {
		this.networkManager = networkManager;
		this.player = player;
		player.playerConnection = this;
		networkManager.setPacketListener(this);
	}

	public void sendPacket(Packet packet) {
		networkManager.handle(packet);
	}

	// Keep-alive answers, clicks, entity actions, block places and closed windows are taken as they come
	void apply(Packet packet) {
		CraftPlayer bukkit = player.getBukkitEntity();
		if (packet instanceof PacketPlayInFlying) {
			PacketPlayInFlying flying = (PacketPlayInFlying) packet;
			Location at = bukkit.getLocation();
			bukkit.move(new Location(at.getWorld(), flying.g() ? flying.a() : at.getX(), flying.g() ? flying.b() : at.getY(), flying.g() ? flying.c() : at.getZ(),
					flying.h() ? flying.d() : at.getYaw(), flying.h() ? flying.e() : at.getPitch()), flying.f());
		} else if (packet instanceof PacketPlayInUseEntity && ((PacketPlayInUseEntity) packet).getAction() == PacketPlayInUseEntity.EnumEntityUseAction.ATTACK) {
			// A server finds the target among the world's entities and damages it; here only
			// online players match, and each hit fires the event and pushes 0.4 away and 0.36 up,
			// cancelled or not.
			for (CraftPlayer victim : ((CraftServer) Bukkit.getServer()).getPlayers()) {
				if (victim.getEntityId() == ((PacketPlayInUseEntity) packet).getEntityId()) {
					Bukkit.getPluginManager().callEvent(new EntityDamageByEntityEvent(bukkit, victim, DamageCause.ENTITY_ATTACK));
					double dx = victim.getLocation().getX() - bukkit.getLocation().getX();
					double dz = victim.getLocation().getZ() - bukkit.getLocation().getZ();
					double length = Math.max(Math.sqrt(dx * dx + dz * dz), 0.0001D);
					victim.setVelocity(new Vector(dx / length * 0.4D, 0.36D, dz / length * 0.4D));
					victim.getHandle().playerConnection.sendPacket(new PacketPlayOutEntityVelocity(victim.getEntityId(), victim.getVelocity().getX(),
							victim.getVelocity().getY(), victim.getVelocity().getZ()));
				}
			}
		}
	}
}
