// Stand-in for CraftBukkit's CraftFirework (v1_8_R3): a launched firework, written to the console.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

public class CraftFirework extends CraftEntity implements Firework {
	private FireworkMeta meta = new Meta();

	public CraftFirework(Location location) {
		super(new net.minecraft.server.v1_8_R3.Entity(((CraftWorld) location.getWorld()).getHandle()) {
		}, UUID.randomUUID());
		entity.setLocation(location.getX(), location.getY(), location.getZ(), 0f, 0f);
	}

	@Override
	public FireworkMeta getFireworkMeta() {
		// This returns the stored meta itself, so edits take effect at once, whereas CraftBukkit
		// returns a copy.
		return meta;
	}

	@Override
	public void setFireworkMeta(FireworkMeta meta) {
		this.meta = meta;
		((CraftServer) Bukkit.getServer()).print("[world] firework at " + getLocation().getBlockX() + " " + getLocation().getBlockY() + " " + getLocation().getBlockZ() + ": " + meta);
	}

	private static class Meta implements FireworkMeta {
		private final List<FireworkEffect> effects = new ArrayList<>();

		@Override
		public void addEffect(FireworkEffect effect) {
			effects.add(effect);
		}

		@Override
		public String toString() {
			return effects.toString();
		}
	}
}
