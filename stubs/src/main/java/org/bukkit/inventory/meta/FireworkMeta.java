// Stand-in for Bukkit's FireworkMeta (Spigot 1.8.8 API).
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

public interface FireworkMeta {
	void addEffect(FireworkEffect effect);
}
