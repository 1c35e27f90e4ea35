// Stand-in of the game server's API, not the real one: who types a command; the console is one.
package org.bukkit.command;

public class CommandSender {
	private final String name;

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Printed as "name: message", without colour codes. */
	public void sendMessage(String message) {
		System.out.println(name + ": " + message.replaceAll("\u00a7.", ""));
	}
}
