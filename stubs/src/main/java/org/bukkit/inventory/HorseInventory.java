// Stand-in of the game server's API, not the real one: a horse's saddle slot.
package org.bukkit.inventory;

import org.bukkit.entity.Horse;

public class HorseInventory {
	private final Horse horse;
	public ItemStack saddle;

	public HorseInventory(Horse horse) {
		this.horse = horse;
	}

	public void setSaddle(ItemStack saddle) {
		this.saddle = saddle;
		System.out.println(horse + " saddle " + saddle);
	}
}
