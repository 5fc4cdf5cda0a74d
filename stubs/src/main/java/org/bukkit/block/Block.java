// Stand-in for Bukkit's Block (Spigot 1.8.8 API).
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
	Material getType();

	boolean isLiquid();
}
