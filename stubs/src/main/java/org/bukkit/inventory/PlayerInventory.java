// Stand-in of the game server's API, not the real one: a player's 36 slots and the one in hand.
package org.bukkit.inventory;

public class PlayerInventory {
	public final ItemStack[] contents = new ItemStack[36];
	public int held;

	/** Each item goes into the first empty slot. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			for (int i = 0; i < contents.length; i++) {
				if (contents[i] == null) {
					contents[i] = item;
					break;
				}
			}
		}
	}
}
