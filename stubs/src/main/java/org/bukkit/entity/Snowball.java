// Stand-in of the game server's API, not the real one: a thrown snowball.
package org.bukkit.entity;

public class Snowball extends Entity {
}
