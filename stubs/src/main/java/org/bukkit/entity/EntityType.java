// Stand-in for Bukkit's EntityType (Spigot 1.8.8 API).
package org.bukkit.entity;

public enum EntityType {
	FIREWORK
}
