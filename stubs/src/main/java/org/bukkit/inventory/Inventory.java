// Stand-in for Bukkit's Inventory (Spigot 1.8.8 API).
package org.bukkit.inventory;

public interface Inventory {
}
