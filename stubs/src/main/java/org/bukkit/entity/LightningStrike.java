// Stand-in for Bukkit's LightningStrike (Spigot 1.8.8 API).
package org.bukkit.entity;

public interface LightningStrike extends Entity {
}
