/*
 * Registers itself with the plugin manager as an event listener for the plugin instance as soon as
 * it is constructed.
 */
package be.minobex.wolf.util;

import be.minobex.wolf.main.Wolf;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

public class LegacyPlayerTask implements Listener {
	private final String resourceUrl = "https://api.spiget.org/v1/resources/18614?";
	public LegacyPlayerTask() {
		Bukkit.getPluginManager().registerEvents(this, Wolf.getInstance());
	}
}
