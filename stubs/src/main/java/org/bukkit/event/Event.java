// Stand-in for Bukkit's Event (Spigot 1.8.8 API). Listeners are found by their parameter type.
package org.bukkit.event;

public abstract class Event {
}
