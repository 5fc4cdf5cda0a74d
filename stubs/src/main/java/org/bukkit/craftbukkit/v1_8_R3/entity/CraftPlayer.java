// Stand-in for CraftBukkit's CraftPlayer (v1_8_R3): a connected player. What the player receives
// (chat, plugin messages, a kick) is written to the console.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CraftPlayer extends CraftEntity implements Player {
	private final PlayerInventory inventory = new PlayerInventory() {
	};
	private final Set<String> permissions = new HashSet<>();
	private final Set<Player> hidden = new HashSet<>();
	private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean op, flying, sprinting, sneaking, silent;
	private float walkSpeed = 0.2f;

	public CraftPlayer(EntityPlayer entity) {
		super(entity, entity.getProfile().getId());
	}

	public EntityPlayer getHandle() {
		return (EntityPlayer) entity;
	}

	private CraftServer server() {
		return (CraftServer) Bukkit.getServer();
	}

	@Override
	public String getName() {
		return getHandle().getProfile().getName();
	}

	@Override
	public Player getPlayer() {
		return this;
	}

	@Override
	public void sendMessage(String message) {
		server().print("[" + getName() + "] chat: " + message);
	}

	public void kickPlayer(String message) {
		server().print("[" + getName() + "] kicked: " + message);
	}

	@Override
	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		if (!server().getMessenger().isOutgoingChannelRegistered(source, channel)) {
			throw new IllegalArgumentException("Plugin " + source.getName() + " tried to send on unregistered channel " + channel);
		}
		server().print("[" + getName() + "] plugin message " + channel + ": " + String.join(" | ", readStrings(message)));
	}

	// The strings written with writeUTF, found where a length is followed by that much printable text
	private static List<String> readStrings(byte[] message) {
		List<String> strings = new ArrayList<>();
		for (int i = 0; i + 2 < message.length; i++) {
			int length = ByteBuffer.wrap(message, i, 2).getShort() & 0xFFFF;
			if (length == 0 || i + 2 + length > message.length) {
				continue;
			}
			try {
				String s = new DataInputStream(new ByteArrayInputStream(message, i, 2 + length)).readUTF();
				if (s.codePoints().allMatch(c -> c >= ' ')) {
					strings.add(s);
					i += 1 + length;
				}
			} catch (IOException e) {
				// not a string here
			}
		}
		return strings;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void addPermission(String permission) {
		permissions.add(permission);
	}

	@Override
	public boolean hasPermission(String name) {
		// An op passes every check and anyone else passes only names added here, whereas Bukkit
		// applies permission defaults, which can grant a permission to non-ops or deny it to ops.
		return op || permissions.contains(name);
	}

	// Like CraftBukkit, hiding or showing another player despawns or spawns it on this client
	@Override
	public void hidePlayer(Player player) {
		if (!equals(player) && hidden.add(player)) {
			// No tab-list removal is sent, whereas CraftBukkit also removes the hidden player from
			// this client's player list.
			getHandle().playerConnection.sendPacket(new PacketPlayOutEntityDestroy(player.getEntityId()));
		}
	}

	@Override
	public void showPlayer(Player player) {
		if (!equals(player) && hidden.remove(player)) {
			getHandle().playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(((CraftPlayer) player).getHandle()));
		}
	}

	// Moves the player where its client says; a change of place or look fires PlayerMoveEvent
	public void move(Location to, boolean onGround) {
		Location from = getLocation();
		this.onGround = onGround;
		// Any change of position or look fires the event here, whereas CraftBukkit fires it only
		// after a move or turn larger than a small threshold.
		if (from.distance(to) > 0 || from.getYaw() != to.getYaw() || from.getPitch() != to.getPitch()) {
			setLocation(to);
			// The event's cancellation and any changed destination are ignored, whereas
			// CraftBukkit sends the player back or to the new place.
			server().getPluginManager().callEvent(new PlayerMoveEvent(this, from, getLocation()));
		}
	}

	public void setLocation(Location to) {
		entity.setLocation(to.getX(), to.getY(), to.getZ(), to.getYaw(), to.getPitch());
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	@Override
	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	@Override
	public boolean isSprinting() {
		return sprinting;
	}

	public void setSprinting(boolean sprinting) {
		this.sprinting = sprinting;
	}

	@Override
	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	@Override
	public float getWalkSpeed() {
		return walkSpeed;
	}

	public void setWalkSpeed(float walkSpeed) {
		this.walkSpeed = walkSpeed;
	}

	public void setFallDistance(float fallDistance) {
		this.fallDistance = fallDistance;
	}

	public void setDead(boolean dead) {
		this.dead = dead;
	}

	// A silent client sends no flying packet of its own each tick
	public boolean isSilent() {
		return silent;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	@Override
	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects.values());
	}

	public void addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	@Override
	public String toString() {
		return "CraftPlayer{name=" + getName() + "}";
	}
}
