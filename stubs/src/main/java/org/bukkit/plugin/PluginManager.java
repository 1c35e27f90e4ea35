// Stand-in of the game server's API, not the real one: the listeners and the event bus.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<Listener>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
		System.out.println("registered listener " + listener.getClass().getSimpleName());
	}

	/**
	 * Hands the event to every @EventHandler method whose parameter takes it. What one throws is
	 * printed, and the others still run.
	 */
	public void callEvent(PlayerEvent event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						System.out.println("error in " + listener.getClass().getSimpleName() + "." + method.getName() + ": "
								+ (e.getCause() != null ? e.getCause() : e));
					}
				}
			}
		}
	}
}
