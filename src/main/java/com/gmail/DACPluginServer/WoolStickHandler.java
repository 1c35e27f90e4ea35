/*
 * Lets a stick named "Wool Stick" give wool back to a sheep it is right-clicked on, and registers
 * the crafting recipe for that stick. woolStick builds the item, adding a "Uses: N" lore line when
 * uses are on, and registers a shaped recipe. The wool listener checks the held item, the target
 * and the permission, then applies the config's cooldown and use limits unless the player holds
 * the matching bypass permission. Both the cooldown-only path and the use-limited path read and
 * write the same wool map, keyed by player name.
 */
package com.gmail.DACPluginServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class WoolStickHandler implements Listener {

	private SuperSticks ss;

	/**
	 * Last time, in milliseconds, that each player name used a Wool Stick. An entry is replaced or
	 * removed only once its cooldown has run out.
	 */
	HashMap<String, Long> wool = new HashMap<String, Long>();

	public WoolStickHandler(SuperSticks ss) {
		this.ss = ss;
	}

	/**
	 * Builds the crafted result with the exact display name the listener matches. Its lore starts
	 * at WoolStick.Uses, read once when this runs.
	 */
	public void woolStick() {
		ItemStack i = new ItemStack(Material.STICK);
		ItemMeta data = i.getItemMeta();
		data.setDisplayName("Wool Stick");
		if (ss.getConfig().getBoolean("Uses.Enabled")) {
			int uses = ss.getConfig().getInt("WoolStick.Uses");
			List<String> lore = new ArrayList<String>();
			lore.add("Uses: " + uses);
			data.setLore(lore);
		}
		i.setItemMeta(data);
		ShapedRecipe recipe = new ShapedRecipe(new ItemStack(i));
		// Plus shape: wool above, below, left and right of a centre stick, with the corners empty.
		recipe.shape(" W ", "WSW", " W ");
		recipe.setIngredient('W', Material.WOOL);
		recipe.setIngredient('S', Material.STICK);
		ss.getServer().addRecipe(recipe);
	}

	@EventHandler
	public void wool(PlayerInteractEntityEvent e) {
		// The stick is recognised only by its item type and exact display name. hasItemMeta guards
		// the getItemMeta call that follows.
		if (e.getPlayer().getItemInHand() != null
				&& e.getPlayer().getItemInHand().hasItemMeta()
				&& e.getPlayer().getItemInHand().getType() == Material.STICK
				&& "Wool Stick".equals(e.getPlayer().getItemInHand().getItemMeta()
						.getDisplayName())) {
			if (e.getRightClicked() instanceof Sheep) {
				Player p = e.getPlayer();
				if (p.hasPermission("supersticks.wool")) {
					// Cooldown-only path. When uses also apply, this block is skipped and the
					// cooldown is checked inside the use counting below instead.
					if (ss.getConfig().getBoolean("Cooldowns.Enabled")
							&& !p.hasPermission("bypass.cooldowns")) {
						if (!ss.getConfig().getBoolean("Uses.Enabled") || p.hasPermission("bypass.uses")) {
							if (wool.containsKey(p.getName())) {
								int cooldown = ss.getConfig().getInt(
										"WoolStick.CooldownTime");
								// Whole seconds since the last use, truncated. With CooldownTime
								// 10 and a use 3500 ms ago, diff is 3 and the player is told to
								// wait another 7 seconds.
								long diff = (System.currentTimeMillis()
										- wool.get(e.getPlayer().getName()))
										/ 1000;
								if (diff < cooldown) {
									p.sendMessage(ChatColor.RED
											+ "[SuperSticks] You have to wait another "
											+ (cooldown - diff)
											+ " seconds before using this SuperStick again!");
									return;
								}
								// Clearing the expired entry sends this click through the
								// first-use branch below.
								wool.remove(p.getName());
							}
							if (!wool.containsKey(p.getName())) {
								Sheep s = (Sheep) e.getRightClicked();
								// setSheared(false) gives the sheep its wool back, and the time
								// recorded next starts the cooldown.
								s.setSheared(false);
								wool.put(e.getPlayer().getName(), System.currentTimeMillis());
								return;
							}
						}
					}
					if (ss.getConfig().getBoolean("Uses.Enabled")
							&& !e.getPlayer().hasPermission("bypass.uses")) {
						ItemStack is = e.getPlayer().getItemInHand();
						ItemMeta meta = is.getItemMeta();
						List<String> lore = meta.getLore();
						for (int line = 0; lore != null && line < lore.size(); line++) {
							if (lore.get(line).contains("Uses:")) {
								// The number follows the "Uses: " prefix written by woolStick and
								// Utils.addStick, so "Uses: 5" yields 5 and the stick is rewritten
								// as "Uses: 4".
								int uses = Integer.parseInt(lore.get(line)
										.replace("Uses: ", ""));
								if (uses == 0) {
									e.getPlayer().sendMessage(
											ChatColor.RED
													+ "[SuperSticks] This SuperStick has no uses left!");
									e.setCancelled(true);
									return;
								}
									if (ss.getConfig().getBoolean("Cooldowns.Enabled")
											&& !p.hasPermission("bypass.cooldowns")) {
										// With no recorded time, the player has no cooldown
										// running, so one step spends the use and starts the
										// clock.
										if (!wool.containsKey(p.getName())) {
									Sheep s = (Sheep) e.getRightClicked();
									s.setSheared(false);
									lore.set(line, "Uses: " + (uses - 1));
									meta.setLore(lore);
									is.setItemMeta(meta);
									p.sendMessage(ChatColor.GREEN
											+ "[SuperSticks] You have "
											+ (uses - 1)
											+ " uses left for this SuperStick.");
									wool.put(e.getPlayer().getName(), System.currentTimeMillis());
									return;
										} else {
											int cooldown = ss.getConfig().getInt("WoolStick.CooldownTime");
											long diff = (System.currentTimeMillis() - wool.get(e.getPlayer().getName())) / 1000;
											if (diff < cooldown) {
												p.sendMessage(ChatColor.RED
														+ "[SuperSticks] You have to wait another "
														+ (cooldown - diff)
														+ " seconds before using this SuperStick again!");
												e.setCancelled(true);
												return;
											}
											// The expired entry takes this use's time, which falls
											// through to spend a use.
											wool.put(p.getName(), System.currentTimeMillis());
										}
									}
								// Reached when cooldowns are off or bypassed, or after an expired
								// cooldown was restarted above. Spends one use without touching
								// the wool map.
								Sheep s = (Sheep) e.getRightClicked();
								s.setSheared(false);
								lore.set(line, "Uses: " + (uses - 1));
								meta.setLore(lore);
								is.setItemMeta(meta);
								p.sendMessage(ChatColor.GREEN
										+ "[SuperSticks] You have " + (uses - 1)
										+ " uses left for this SuperStick.");
							}
						}
						// Returning here keeps use-limited players out of the unlimited path
						// below, even when the stick has no Uses line and nothing was done.
						return;
					}
					// Reached only when each limit is off or bypassed; any other combination
					// has returned above.
					if ((!ss.getConfig().getBoolean("Cooldowns.Enabled") || e
							.getPlayer().hasPermission("bypass.cooldowns"))
							&& (!ss.getConfig().getBoolean("Uses.Enabled") || e
									.getPlayer().hasPermission("bypass.uses"))) {
						Sheep s = (Sheep) e.getRightClicked();
						s.setSheared(false);
						return;
					}
				} else {
					p.sendMessage(ChatColor.RED
							+ "[SuperSticks] You don't have permission to use this SuperStick!");
				}
			} else {
				e.getPlayer().sendMessage(
						ChatColor.RED
								+ "[SuperSticks] You can only use this SuperStick on a Sheep!");
			}
		}
	}

}
