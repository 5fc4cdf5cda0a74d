/*
 * Creates a server-side player entity through reflection, with a generated name and a random UUID,
 * and shows it to one watching player by sending packets to that player's connection. spawn builds
 * the entity and sends a player-list add packet in the form chosen by the check handler's
 * protocol. It then sends a named spawn packet, registers the bot with BotManager and schedules
 * despawn. despawn reverses this with a list removal and an entity destroy packet. despawn reads
 * connection, entityId and playerInfoConstructor, which only spawn sets, so it must run after a
 * successful spawn.
 */
package be.minobex.wolf.bots;

import be.minobex.wolf.main.Wolf;
import be.minobex.wolf.packets.protocol.LegacyProtocol;
import be.minobex.wolf.packets.reflection.Reflection;
import be.minobex.wolf.violations.NameGenerator;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class FakePlayer {

	/**
	 * Taken from the built entity's getId in spawn; the destroy packet and getEntityId use it.
	 */
	int entityId;
	Player player;
	String name;
	UUID uuid;
	Object entity;
	Location location;
	boolean hidden;

	/**
	 * Holds the single bot entity, passed as the Iterable argument of the legacy player-info
	 * packets for both adding and removing.
	 */
	ArrayList<Object> entities = new ArrayList<>();

	Class<?> serverClass = Reflection.getNmsClass("MinecraftServer");
	Class<?> entityPlayerClass = Reflection.getNmsClass("EntityPlayer");
	Class<?> playerInfoActionClass = Reflection.getNestedNmsClass("PacketPlayOutPlayerInfo", "EnumPlayerInfoAction");
	Class<?> playerInfoClass = Reflection.getNmsClass("PacketPlayOutPlayerInfo");
	Class<?> entityDestroyClass = Reflection.getNmsClass("PacketPlayOutEntityDestroy");
	Class<?> namedSpawnClass = Reflection.getNmsClass("PacketPlayOutNamedEntitySpawn");
	Object connection;
	Constructor<?> playerInfoConstructor;
	Constructor<?> entityDestroyConstructor;
	Constructor<?> namedSpawnConstructor;

	public FakePlayer(Player p, Location loc, boolean hide) {
		this.player = p;
		this.location = loc;
		this.hidden = hide;
	}

	/**
	 * Same as the three-argument constructor with hide set to false.
	 */
	public FakePlayer(Player p, Location loc) {
		this.player = p;
		this.location = loc;
		this.hidden = false;
	}

	public void spawn() {
		try {
			Object nmsServer = serverClass.getMethod("getServer").invoke(Bukkit.getServer());
			Object nmsWorld = Reflection.getHandle(location.getWorld());
			Object interactManager = Reflection.getNmsClass("PlayerInteractManager")
					.getConstructor(Reflection.getNmsClass("World")).newInstance(nmsWorld);

			this.name = NameGenerator.generateName();
            this.uuid = UUID.randomUUID();
            // The GameProfile gets the same uuid and name, so the name-based player-info packets
            // below refer to this profile.
            entity = entityPlayerClass.getConstructor(serverClass, nmsWorld.getClass(), Reflection.getAuthlibClass("GameProfile"),
					Reflection.getNmsClass("PlayerInteractManager")).newInstance(nmsServer, nmsWorld,
					Reflection.getConstructor(Reflection.getAuthlibClass("GameProfile"), UUID.class, String.class).newInstance(uuid, name),
							interactManager);
			Reflection.getMethod(entityPlayerClass, "setLocation", double.class, double.class, double.class, float.class,
					float.class).invoke(entity, location.getX(), location.getY(), location.getZ(), 0f, 0f);
			Reflection.getMethod(entityPlayerClass, "spawnIn", Reflection.getNmsClass("World")).invoke(entity, nmsWorld);
			Class<?> ee = Reflection.getNmsClass("Entity");
			// Sneaking is set on every bot, while invisibility follows the hidden flag.
			Reflection.getMethod(ee, "setSneaking", boolean.class).invoke(entity, true);
			Reflection.getMethod(entity.getClass(), "setInvisible", boolean.class).invoke(entity, hidden);
			entityId = (Integer) Reflection.getMethodByName(entity.getClass(), "getId").invoke(entity);

			Object handle = Reflection.getHandle(player);
			// Packets go to this connection only, so other players are not sent the bot.
			connection = Reflection.getField(handle.getClass(), "playerConnection").get(handle);

			entities.add(entity);

			playerInfoConstructor = Reflection.getConstructor(playerInfoClass, playerInfoActionClass,
					Iterable.class);
			namedSpawnConstructor = namedSpawnClass.getConstructor(Reflection.getNmsClass("EntityHuman"));
			

			Object packetPlayOutPlayerInfoSender;
			// The check handler's class picks the packet form: with LegacyProtocol the action-enum
			// constructor is used with the entity list.
			if(Wolf.getInstance().getCheckHandler() instanceof LegacyProtocol) {
			    packetPlayOutPlayerInfoSender = playerInfoConstructor.newInstance(
						Reflection.getEnumConstant(playerInfoActionClass, "ADD_PLAYER"), entities);
	            connection.getClass().getMethod("sendPacket", Reflection.getNmsClass("Packet")).invoke(connection, packetPlayOutPlayerInfoSender);
			} else {
				   // Replaces the legacy constructor in the field; despawn tests this same field
				   // to choose between the name-based packet and the static removePlayer method.
				   playerInfoConstructor = Reflection.getConstructor(playerInfoClass, String.class, boolean.class, int.class);
		            if (playerInfoConstructor != null) {
		                packetPlayOutPlayerInfoSender = playerInfoConstructor.newInstance(name, true, 1);

		            }else {
		            	packetPlayOutPlayerInfoSender = Reflection.getMethod(playerInfoClass, "addPlayer", Reflection.getNmsClass("EntityPlayer")).invoke(null, entity);
		            }
		            connection.getClass().getMethod("sendPacket", Reflection.getNmsClass("Packet")).invoke(connection, packetPlayOutPlayerInfoSender);
			}
			
			Object packetPlayOutNamedEntitySpawnSender = namedSpawnConstructor.newInstance(entity);
			connection.getClass().getMethod("sendPacket", Reflection.getNmsClass("Packet")).invoke(connection, packetPlayOutNamedEntitySpawnSender);
			BotManager.getBots().add(this);

			// The bot is removed 10 server ticks after spawning, through despawn.
			new BukkitRunnable() {
				@Override
				public void run() {
					despawn();
				}
			}.runTaskLater(Wolf.getPlugin(Wolf.class), 10L);

		} catch (Exception e) {
			// A failure at any step is only printed, and the later packets, the BotManager
			// registration and the scheduled despawn are skipped.
			e.printStackTrace();
		}
	}

	public void despawn() {
		try {
			// Unregistering comes first, so the bot leaves BotManager even if building or sending
			// a packet then fails.
			BotManager.getBots().remove(this);

			entityDestroyConstructor = entityDestroyClass.getConstructor(int[].class);
			// The int[] is wrapped in Object[] so it reaches newInstance as the constructor's one
			// argument.
			Object packetPlayOutEntityDestroySender = entityDestroyConstructor.newInstance(new Object[] {new int[] {entityId}});

			Object packetPlayOutPlayerInfoSender;
			if(Wolf.getInstance().getCheckHandler() instanceof LegacyProtocol) {
			    packetPlayOutPlayerInfoSender = playerInfoConstructor.newInstance(
						Reflection.getEnumConstant(playerInfoActionClass, "REMOVE_PLAYER"), entities);
		        connection.getClass().getMethod("sendPacket", Reflection.getNmsClass("Packet")).invoke(connection, packetPlayOutPlayerInfoSender);
			} else {
				packetPlayOutPlayerInfoSender = playerInfoConstructor != null ? playerInfoConstructor.newInstance(name, false, 1) : Reflection.getMethod(playerInfoClass, "removePlayer", Reflection.getNmsClass("EntityPlayer")).invoke(null, entity);
	            connection.getClass().getMethod("sendPacket", Reflection.getNmsClass("Packet")).invoke(connection, packetPlayOutPlayerInfoSender);
			}


			// The destroy packet is sent after the player-list removal.
			connection.getClass().getMethod("sendPacket", Reflection.getNmsClass("Packet")).invoke(connection, packetPlayOutEntityDestroySender);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Integer getEntityId() {
		return entityId;
	}

}
