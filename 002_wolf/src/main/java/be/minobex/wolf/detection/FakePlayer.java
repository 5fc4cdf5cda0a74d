package be.minobex.wolf.detection;

import be.minobex.wolf.ban.NameGenerator;
import be.minobex.wolf.nms.version.ModernVersionAdapter;
import be.minobex.wolf.nms.reflection.ReflectionUtil;
import be.minobex.wolf.main.Wolf;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class FakePlayer {

    int entityId;
    Player player;
    String name;
    UUID uuid;
    Object entity;
    Location location;

    ArrayList<Object> entities = new ArrayList();

    Class<?> serverClass = ReflectionUtil.getNmsClass("MinecraftServer");
    Class<?> entityPlayerClass = ReflectionUtil.getNmsClass("EntityPlayer");
    Class<?> playerInfoActionClass = ReflectionUtil.getNmsClass("PacketPlayOutPlayerInfo", "EnumPlayerInfoAction");
    Class<?> playerInfoClass = ReflectionUtil.getNmsClass("PacketPlayOutPlayerInfo");
    Class<?> entityDestroyClass = ReflectionUtil.getNmsClass("PacketPlayOutEntityDestroy");
    Class<?> namedSpawnClass = ReflectionUtil.getNmsClass("PacketPlayOutNamedEntitySpawn");

    Object pi;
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
            Object nmsWorld = ReflectionUtil.getHandle(location.getWorld());

            Object playerinteractmanager = ReflectionUtil.getNmsClass("PlayerInteractManager").getConstructor(ReflectionUtil.getNmsClass("World")).newInstance(nmsWorld);

            this.name = NameGenerator.randomName();
            this.uuid = UUID.randomUUID();
            this.entity = entityPlayerClass.getConstructor(serverClass, nmsWorld.getClass(), ReflectionUtil.getLibClass("GameProfile"), ReflectionUtil.getNmsClass("PlayerInteractManager")).newInstance(nmsServer, nmsWorld, ReflectionUtil.getConstructor(ReflectionUtil.getLibClass("GameProfile"), UUID.class, String.class).newInstance(uuid, name), playerinteractmanager);

            ReflectionUtil.getMethod(entityPlayerClass, "setLocation", double.class, double.class, double.class, float.class, float.class).invoke(this.entity, location.getX(), location.getY(), location.getZ(), 0F, 0F);
            ReflectionUtil.getMethod(entityPlayerClass, "spawnIn", ReflectionUtil.getNmsClass("World")).invoke(this.entity, nmsWorld);
            ReflectionUtil.getMethod(ReflectionUtil.getNmsClass("Entity"), "setSneaking", boolean.class).invoke(this.entity, true);
            this.entityId = (Integer) ReflectionUtil.findMethod(entity.getClass(), "getId").invoke(entity);



            Object handle = ReflectionUtil.getHandle(player);
            this.pi = ReflectionUtil.getField(handle.getClass(), "playerConnection").get(handle);

            entities.add(entity);

            this.playerInfoCtor = ReflectionUtil.getConstructor(playerInfoClass, playerInfoActionClass, Iterable.class);
            this.namedSpawnCtor = namedSpawnClass.getConstructor(ReflectionUtil.getNmsClass("EntityHuman"));

            // Newer servers take an action and a player list; older ones a name-based constructor or a static factory
            if (Wolf.getInstance().getHandler() instanceof ModernVersionAdapter) {
                Object packetPlayOutPlayerInfoSender = this.playerInfoCtor.newInstance(ReflectionUtil.getEnumConstant(playerInfoActionClass, "ADD_PLAYER"), entities);
                pi.getClass().getMethod("sendPacket", ReflectionUtil.getNmsClass("Packet")).invoke(pi, packetPlayOutPlayerInfoSender);
            } else {
                this.playerInfoCtor = ReflectionUtil.getConstructor(playerInfoClass, String.class, boolean.class, int.class);
                Object packetPlayOutPlayerInfoSender;
                if (this.playerInfoCtor != null) {
                    packetPlayOutPlayerInfoSender = this.playerInfoCtor.newInstance(name, true, 1);
                } else {
                    packetPlayOutPlayerInfoSender = ReflectionUtil.getMethod(playerInfoClass, "addPlayer", ReflectionUtil.getNmsClass("EntityPlayer")).invoke(null, entity);
                }
                pi.getClass().getMethod("sendPacket", ReflectionUtil.getNmsClass("Packet")).invoke(pi, packetPlayOutPlayerInfoSender);
            }

            Object packetPlayOutNamedEntitySpawnSender = namedSpawnCtor.newInstance(this.entity);
            pi.getClass().getMethod("sendPacket", ReflectionUtil.getNmsClass("Packet")).invoke(pi, packetPlayOutNamedEntitySpawnSender);

            NpcManager.getNpcs().add(this);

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
            NpcManager.getNpcs().remove(this);
            this.entityDestroyCtor = entityDestroyClass.getConstructor(int[].class);
            Object packetPlayOutEntityDestroySender = entityDestroyCtor.newInstance(new Object[] {new int[] {this.entityId}});

            if (Wolf.getInstance().getHandler() instanceof ModernVersionAdapter) {
                Object packetPlayOutPlayerInfoSender = this.playerInfoCtor.newInstance(ReflectionUtil.getEnumConstant(playerInfoActionClass, "REMOVE_PLAYER"), entities);
                pi.getClass().getMethod("sendPacket", ReflectionUtil.getNmsClass("Packet")).invoke(pi, packetPlayOutPlayerInfoSender);
            } else {
                Object packetPlayOutPlayerInfoSender = ReflectionUtil.getMethod(playerInfoClass, "removePlayer", ReflectionUtil.getNmsClass("EntityPlayer")).invoke(null, entity);
                pi.getClass().getMethod("sendPacket", ReflectionUtil.getNmsClass("Packet")).invoke(pi, packetPlayOutPlayerInfoSender);
            }
            pi.getClass().getMethod("sendPacket", ReflectionUtil.getNmsClass("Packet")).invoke(pi, packetPlayOutEntityDestroySender);

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public Integer getEntityId() {
        return this.entityId;
    }
}
