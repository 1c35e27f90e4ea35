// Stand-in of the game server's API, not the real one: a sheep, sheared when it appears.
package org.bukkit.entity;

public class Sheep extends Entity {
	public boolean sheared = true;

	public void setSheared(boolean sheared) {
		this.sheared = sheared;
		System.out.println(this + " sheared " + sheared);
	}
}
