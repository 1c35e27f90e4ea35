// Stand-in of the game server's API, not the real one: a horse.
package org.bukkit.entity;

import org.bukkit.inventory.HorseInventory;

public class Horse extends Entity {
	public boolean adult, tamed;
	public Player owner;
	private final HorseInventory inventory = new HorseInventory(this);

	public void setAdult() {
		adult = true;
		System.out.println(this + " adult");
	}

	public void setTamed(boolean tamed) {
		this.tamed = tamed;
		System.out.println(this + " tamed " + tamed);
	}

	/**
	 * This needs a non-null Player, unlike the real Tameable.setOwner, which takes any AnimalTamer
	 * or null.
	 */
	public void setOwner(Player owner) {
		this.owner = owner;
		System.out.println(this + " owner " + owner.getName());
	}

	public HorseInventory getInventory() {
		return inventory;
	}
}
