// Stand-in for Bukkit's World (Spigot 1.8.8 API).
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LightningStrike;

public interface World {
	Block getBlockAt(int x, int y, int z);

	Entity spawnEntity(Location location, EntityType type);

	LightningStrike strikeLightningEffect(Location location);
}
