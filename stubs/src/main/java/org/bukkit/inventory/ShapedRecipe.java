// Stand-in of the game server's API, not the real one: a crafting recipe by the grid's shape.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe {
	private final ItemStack result;
	private String[] rows;
	private final Map<Character, Material> ingredients = new HashMap<Character, Material>();

	public ShapedRecipe(ItemStack result) {
		this.result = new ItemStack(result);
	}

	public ShapedRecipe shape(String... rows) {
		this.rows = rows;
		return this;
	}

	public ShapedRecipe setIngredient(char key, Material ingredient) {
		ingredients.put(key, ingredient);
		return this;
	}

	public ItemStack getResult() {
		return new ItemStack(result);
	}

	/** True when a 3x3 grid, row by row with null for an empty cell, has this 3x3 shape. */
	public boolean matches(Material[] grid) {
		for (int i = 0; i < 9; i++) {
			if (grid[i] != ingredients.get(rows[i / 3].charAt(i % 3))) {
				return false;
			}
		}
		return true;
	}
}
