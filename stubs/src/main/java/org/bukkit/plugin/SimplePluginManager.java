// Stand-in for Bukkit's SimplePluginManager: events reach the @EventHandler methods whose parameter
// type the event is an instance of, in the order they were registered.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Unlike Bukkit, handlers run in registration order, ignoring priority and ignoreCancelled, and
 * only public methods are scanned for them.
 */
public class SimplePluginManager implements PluginManager {
	private final List<Object[]> handlers = new ArrayList<>();

	@Override
	public void callEvent(Event event) {
		for (Object[] handler : new ArrayList<>(handlers)) {
			Method method = (Method) handler[1];
			if (!method.getParameterTypes()[0].isInstance(event)) {
				continue;
			}
			try {
				method.invoke(handler[0], event);
			} catch (InvocationTargetException | IllegalAccessException e) {
				Plugin plugin = (Plugin) handler[2];
				plugin.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + plugin.getName(),
						e instanceof InvocationTargetException ? e.getCause() : e);
			}
		}
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				handlers.add(new Object[] {listener, method, plugin});
			}
		}
	}

	@Override
	public void enablePlugin(Plugin plugin) {
		((JavaPlugin) plugin).setEnabled(true);
	}

	@Override
	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) {
			return;
		}
		try {
			((JavaPlugin) plugin).setEnabled(false);
		} catch (Throwable t) {
			plugin.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), t);
		}
		handlers.removeIf(handler -> handler[2] == plugin);
		Bukkit.getScheduler().cancelTasks(plugin);
	}
}
