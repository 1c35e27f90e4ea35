// Stand-in of the game server's API, not the real one: chat colour codes.
package org.bukkit;

public enum ChatColor {
	RED('c'), GREEN('a'), BLUE('9');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
