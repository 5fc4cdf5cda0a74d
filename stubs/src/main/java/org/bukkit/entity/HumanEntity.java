// Stand-in for Bukkit's HumanEntity (Spigot 1.8.8 API).
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity, CommandSender {
	PlayerInventory getInventory();

	GameMode getGameMode();
}
