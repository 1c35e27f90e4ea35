// Stand-in of the game server's API, not the real one: lit TNT.
package org.bukkit.entity;

public class TNTPrimed extends Entity {
}
