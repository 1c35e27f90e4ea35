// Stand-in of the game server's API, not the real one: static access to the running server.
package org.bukkit;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}
}
