// Stand-in of the game server's API, not the real one: an entity, printed as its kind and a
// number, "Horse#2".
package org.bukkit.entity;

import org.bukkit.util.Vector;

public class Entity {
	private static int count;
	private final String kind;
	private final int id = ++count;

	public Entity() {
		kind = getClass().getSimpleName();
	}

	public Entity(String kind) {
		this.kind = kind;
	}

	public void setVelocity(Vector velocity) {
		System.out.println(this + " velocity " + velocity);
	}

	@Override
	public String toString() {
		return kind + "#" + id;
	}
}
