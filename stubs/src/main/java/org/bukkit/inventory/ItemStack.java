// Stand-in of the game server's API, not the real one: a stack of one item, its meta and
// enchantments.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private ItemMeta meta;
	private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();

	public ItemStack(Material type) {
		this.type = type;
	}

	public ItemStack(ItemStack stack) {
		this(stack.type);
		meta = stack.meta;
		enchantments.putAll(stack.enchantments);
	}

	public Material getType() {
		return type;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	/** A copy: changes count once they are set back with setItemMeta. */
	public ItemMeta getItemMeta() {
		return meta == null ? new ItemMeta() : meta.clone();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
	}

	/** Enchantments are item meta: an item without meta gets meta with no name. */
	public void addUnsafeEnchantment(Enchantment enchantment, int level) {
		meta = meta == null ? new ItemMeta() : meta;
		enchantments.put(enchantment, level);
	}

	/** STICK "Flame Stick" [Uses: 10] {DURABILITY=2} */
	@Override
	public String toString() {
		return type + (meta == null || meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\"")
				+ (meta == null || meta.getLore() == null ? "" : " " + meta.getLore()) + (enchantments.isEmpty() ? "" : " " + enchantments);
	}
}
