package com.gmail.DACPluginServer;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Gives players named sticks through a shared SuperSticks instance, which supplies the config.
 */
public class Utils {

	private SuperSticks ss;

	public Utils(SuperSticks ss) {
		this.ss = ss;
	}

	public void addStick(String name, Player p) {
		// Normalises the name so "wOOL" becomes "Wool", giving the display name "Wool Stick" and
		// the config key "WoolStick.Uses". The types ENCHANT and TAME take the fuller names that
		// their handlers, recipes and config keys use.
		name = capitalizeFirst(name.toLowerCase());
		name = name.equals("Enchant") ? "Enchanting" : name.equals("Tame") ? "Taming" : name;
		ItemStack i = new ItemStack(Material.STICK);
		ItemMeta data = i.getItemMeta();
		data.setDisplayName(name + " Stick");
		if (ss.getConfig().getBoolean("Uses.Enabled")) {
			int uses = ss.getConfig().getInt(name + "Stick.Uses");
			List<String> lore = new ArrayList<String>();
			lore.add("Uses: " + uses);
			data.setLore(lore);

		}
		i.setItemMeta(data);
		p.getInventory().addItem(i);
		p.sendMessage(ChatColor.GREEN + "A " + i.getItemMeta().getDisplayName()
				+ " has been added to your inventory!");
	}

	/**
	 * Throws StringIndexOutOfBoundsException on an empty string.
	 */
	public String capitalizeFirst(String s) {
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	/**
	 * Case-insensitive match against each StickEnum constant's toString().
	 */
	public boolean isStickType(String s) {
		for (int i = 0; i < StickEnum.values().length; i++) {
			if (s.equalsIgnoreCase(StickEnum.values()[i].toString())) {
				return true;
			}
		}
		return false;
	}

}
