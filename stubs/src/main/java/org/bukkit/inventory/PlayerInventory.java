// Stand-in for Bukkit's PlayerInventory (Spigot 1.8.8 API).
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
}
