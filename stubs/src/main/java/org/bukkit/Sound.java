// Stand-in of the game server's API, not the real one: the sounds that the plug-in plays.
package org.bukkit;

public enum Sound {
	ENDERMAN_TELEPORT, ITEM_PICKUP, LAVA_POP
}
