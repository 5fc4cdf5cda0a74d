// Stand-in for CraftBukkit's CraftWorld (v1_8_R3): a flat world, solid ground below y = 64, where
// the console can set any block.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.v1_8_R3.WorldServer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftFirework;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LightningStrike;

public class CraftWorld implements World {
	private final String name;
	private final WorldServer world = new WorldServer(this);
	private final Map<String, Material> blocks = new ConcurrentHashMap<>();

	public CraftWorld(String name) {
		this.name = name;
	}

	public WorldServer getHandle() {
		return world;
	}

	public void setType(int x, int y, int z, Material type) {
		blocks.put(x + "," + y + "," + z, type);
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		Material type = blocks.get(x + "," + y + "," + z);
		if (type == null) {
			type = y < 0 || y >= 64 ? Material.AIR : y == 63 ? Material.GRASS : Material.STONE;
		}
		return new CraftBlock(type);
	}

	@Override
	public Entity spawnEntity(Location location, EntityType type) {
		// Every type gives a firework here, whereas CraftBukkit spawns the entity type requested.
		return new CraftFirework(location);
	}

	@Override
	public LightningStrike strikeLightningEffect(Location location) {
		((CraftServer) org.bukkit.Bukkit.getServer()).print("[world] lightning strikes at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
		// This gives null, whereas CraftBukkit returns a LightningStrike for the spawned effect.
		return null;
	}

	@Override
	public String toString() {
		return "CraftWorld{name=" + name + "}";
	}
}
