/*
 * Creates a server-side player entity by reflection and shows it to one player only, by sending
 * packets over that player's connection. spawn builds the entity with a random UUID and a
 * generated name, makes it sneak, and sends a player-info add followed by a named-entity spawn. It
 * then adds the instance to NpcManager's list and schedules despawn 10 ticks later. despawn
 * removes the instance from that list and sends a player-info removal followed by an
 * entity-destroy packet. despawn depends on state that spawn sets, such as the connection, the
 * entity id and the chosen info constructor, so it must run after spawn. Reflection errors in
 * either method are printed and swallowed.
 */
package be.minobex.wolf.detection;

import be.minobex.wolf.violations.NameGenerator;
import be.minobex.wolf.packets.protocol.LegacyProtocol;
import be.minobex.wolf.packets.reflection.Reflection;
import be.minobex.wolf.main.Wolf;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class FakePlayer {

    /**
     * Set in spawn from the entity's getId, and used as the id in the destroy packet.
     */
    int entityId;
    Player player;
    String name;
    UUID uuid;
    Object entity;
    Location location;

    /**
     * A one-element list holding the entity, passed as the Iterable argument of the legacy
     * info-packet constructor.
     */
    ArrayList<Object> entities = new ArrayList<>();

    /**
     * These class lookups run once for each FakePlayer instance, when it is constructed.
     */
    Class<?> serverClass = Reflection.getNmsClass("MinecraftServer");
    Class<?> entityPlayerClass = Reflection.getNmsClass("EntityPlayer");
    Class<?> playerInfoActionClass = Reflection.getNestedNmsClass("PacketPlayOutPlayerInfo", "EnumPlayerInfoAction");
    Class<?> playerInfoClass = Reflection.getNmsClass("PacketPlayOutPlayerInfo");
    Class<?> entityDestroyClass = Reflection.getNmsClass("PacketPlayOutEntityDestroy");
    Class<?> namedSpawnClass = Reflection.getNmsClass("PacketPlayOutNamedEntitySpawn");

    Object connection;
    /**
     * May be replaced or set to null during spawn, and despawn uses its value to choose the same
     * packet path that spawn used.
     */
    Constructor<?> playerInfoCtor;
    Constructor<?> entityDestroyCtor;
    Constructor<?> namedSpawnCtor;

    public FakePlayer(Player player, Location location) {
        this.player = player;
        this.location = location;
    }

    public void spawn() {
        try {
            Object nmsServer = serverClass.getMethod("getServer").invoke(Bukkit.getServer());
            Object nmsWorld = Reflection.getHandle(location.getWorld());

            Object playerinteractmanager = Reflection.getNmsClass("PlayerInteractManager").getConstructor(Reflection.getNmsClass("World")).newInstance(nmsWorld);

            this.name = NameGenerator.generateName();
            this.uuid = UUID.randomUUID();
            // The entity is built from the server, the world, a new GameProfile made from the
            // random UUID and name, and the interact manager.
            this.entity = entityPlayerClass.getConstructor(serverClass, nmsWorld.getClass(), Reflection.getAuthlibClass("GameProfile"), Reflection.getNmsClass("PlayerInteractManager")).newInstance(nmsServer, nmsWorld, Reflection.getConstructor(Reflection.getAuthlibClass("GameProfile"), UUID.class, String.class).newInstance(uuid, name), playerinteractmanager);

            Reflection.getMethod(entityPlayerClass, "setLocation", double.class, double.class, double.class, float.class, float.class).invoke(this.entity, location.getX(), location.getY(), location.getZ(), 0F, 0F);
            Reflection.getMethod(entityPlayerClass, "spawnIn", Reflection.getNmsClass("World")).invoke(this.entity, nmsWorld);
            Reflection.getMethod(Reflection.getNmsClass("Entity"), "setSneaking", boolean.class).invoke(this.entity, true);
            // The id is read after the entity has been placed in the world, and the destroy packet
            // later targets that id.
            this.entityId = (Integer) Reflection.findMethod(entity.getClass(), "getId").invoke(entity);



            Object handle = Reflection.getHandle(player);
            this.connection = Reflection.getField(handle.getClass(), "playerConnection").get(handle);

            entities.add(entity);

            // This lookup is the constructor that takes an action and an Iterable, and the legacy
            // branch uses it as is.
            this.playerInfoCtor = Reflection.getConstructor(playerInfoClass, playerInfoActionClass, Iterable.class);
            this.namedSpawnCtor = namedSpawnClass.getConstructor(Reflection.getNmsClass("EntityHuman"));

            // Newer servers take an action and a player list; older ones a name-based constructor or a static factory
            if (Wolf.getInstance().getHandler() instanceof LegacyProtocol) {
                Object packetPlayOutPlayerInfoSender = this.playerInfoCtor.newInstance(Reflection.getEnumConstant(playerInfoActionClass, "ADD_PLAYER"), entities);
                connection.getClass().getMethod("sendPacket", Reflection.getNmsClass("Packet")).invoke(connection, packetPlayOutPlayerInfoSender);
            } else {
                this.playerInfoCtor = Reflection.getConstructor(playerInfoClass, String.class, boolean.class, int.class);
                Object packetPlayOutPlayerInfoSender;
                // When the name-based constructor lookup yields null, the static addPlayer factory
                // builds the packet instead.
                if (this.playerInfoCtor != null) {
                    packetPlayOutPlayerInfoSender = this.playerInfoCtor.newInstance(name, true, 1);
                } else {
                    packetPlayOutPlayerInfoSender = Reflection.getMethod(playerInfoClass, "addPlayer", Reflection.getNmsClass("EntityPlayer")).invoke(null, entity);
                }
                connection.getClass().getMethod("sendPacket", Reflection.getNmsClass("Packet")).invoke(connection, packetPlayOutPlayerInfoSender);
            }

            // The spawn packet is sent after the info packet, so the client knows the profile
            // before the entity appears.
            Object packetPlayOutNamedEntitySpawnSender = namedSpawnCtor.newInstance(this.entity);
            connection.getClass().getMethod("sendPacket", Reflection.getNmsClass("Packet")).invoke(connection, packetPlayOutNamedEntitySpawnSender);

            NpcManager.getNpcs().add(this);

            // Bukkit measures the delay in server ticks, so 10 ticks is about half a second at the
            // normal 20 ticks per second.
            new BukkitRunnable() {
                @Override
                public void run() {
                    despawn();
                }
            }.runTaskLater(Wolf.getPlugin(Wolf.class), 10L);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void despawn() {
        try {
            // The instance leaves the list first, so it is gone from the list even if sending the
            // packets below throws.
            NpcManager.getNpcs().remove(this);
            this.entityDestroyCtor = entityDestroyClass.getConstructor(int[].class);
            // The array is wrapped so the int array reaches the varargs newInstance as the single
            // constructor argument.
            Object packetPlayOutEntityDestroySender = entityDestroyCtor.newInstance(new Object[] {new int[] {this.entityId}});

            if (Wolf.getInstance().getHandler() instanceof LegacyProtocol) {
                Object packetPlayOutPlayerInfoSender = this.playerInfoCtor.newInstance(Reflection.getEnumConstant(playerInfoActionClass, "REMOVE_PLAYER"), entities);
                connection.getClass().getMethod("sendPacket", Reflection.getNmsClass("Packet")).invoke(connection, packetPlayOutPlayerInfoSender);
            } else {
                // Uses the same choice as spawn: the name-based constructor with false, or else
                // the static removePlayer.
                Object packetPlayOutPlayerInfoSender = this.playerInfoCtor != null ? this.playerInfoCtor.newInstance(name, false, 1) : Reflection.getMethod(playerInfoClass, "removePlayer", Reflection.getNmsClass("EntityPlayer")).invoke(null, entity);
                connection.getClass().getMethod("sendPacket", Reflection.getNmsClass("Packet")).invoke(connection, packetPlayOutPlayerInfoSender);
            }
            connection.getClass().getMethod("sendPacket", Reflection.getNmsClass("Packet")).invoke(connection, packetPlayOutEntityDestroySender);

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public Integer getEntityId() {
        return this.entityId;
    }
}
