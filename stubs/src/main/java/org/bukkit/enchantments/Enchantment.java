// Stand-in of the game server's API, not the real one: some enchantments and their maximum levels.
package org.bukkit.enchantments;

public enum Enchantment {
	ARROW_INFINITE(1), DAMAGE_ALL(5), DIG_SPEED(5), DURABILITY(3), LOOT_BONUS_BLOCKS(3), PROTECTION_ENVIRONMENTAL(4);

	private final int maxLevel;

	Enchantment(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public String getName() {
		return name();
	}

	public int getMaxLevel() {
		return maxLevel;
	}
}
