// Stand-in of the game server's API, not the real one: the entity types that the plug-in spawns.
package org.bukkit.entity;

public enum EntityType {
	FIREBALL
}
