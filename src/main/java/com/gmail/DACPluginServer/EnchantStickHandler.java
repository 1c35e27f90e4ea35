/*
 * Registers a crafting recipe for an enchanting stick and adds a random enchantment in two steps.
 * Right-clicking the air with the stick passes the same cooldown and uses checks as the other
 * sticks, then calls enchant(p, its), which only adds the player's name to enchanters. The first
 * branch of enchant(e) takes that player's next right-click in the air, whatever item is held. It
 * adds a random enchantment at a random level to that item and removes the name. The use and the
 * cooldown are therefore charged on the first click, and the enchantment lands on the second.
 */
package com.gmail.DACPluginServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class EnchantStickHandler implements Listener {

	/**
	 * Time in milliseconds of each player's last charged use, keyed by name, for the
	 * EnchantingStick.CooldownTime check.
	 */
	HashMap<String, Long> enchant = new HashMap<String, Long>();
	/**
	 * Names of players who have used the stick and now wait to pick an item; enchant(p, its) adds
	 * a name, and applying an enchantment removes it.
	 */
	List<String> enchanters = new ArrayList<String>();
	/**
	 * Pool for the random pick, filled from Enchantment.values() each time an enchantment is
	 * applied.
	 */
	List<Enchantment> enchantments = new ArrayList<Enchantment>();
	private SuperSticks ss;

	public EnchantStickHandler(SuperSticks ss) {
		this.ss = ss;
	}
	
	/*
	 * Method Name: enchantStick()
	 * Purpose: Creation of the Enchant Stick
	 */

	public void enchantStick() {
		// The listener matches this template: display name "Enchanting Stick" and, with uses on,
		// one lore line such as "Uses: 5" built from EnchantingStick.Uses.
		ItemStack i = new ItemStack(Material.STICK);
		ItemMeta meta = i.getItemMeta();
		meta.setDisplayName("Enchanting Stick");
		if(ss.getConfig().getBoolean("Uses.Enabled")) {
			int uses = ss.getConfig().getInt("EnchantingStick.Uses");
			List<String> lore = new ArrayList<String>();
			lore.add("Uses: " + uses);
			meta.setLore(lore);
		} 
		i.setItemMeta(meta);
		ShapedRecipe recipe = new ShapedRecipe(new ItemStack(i));
		// A book above the stick, redstone on both sides and glowstone dust below.
		recipe.shape(" B ", "RSR", " G ");
		recipe.setIngredient('B', Material.BOOK);
		recipe.setIngredient('R', Material.REDSTONE);
		recipe.setIngredient('G', Material.GLOWSTONE_DUST);
		recipe.setIngredient('S', Material.STICK);
		ss.getServer().addRecipe(recipe);
	}
	
	/*
	 * Method Name: enchant(e)
	 * Purpose: Pick a random enchantment and level
	 */

	@EventHandler
	public void enchant(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		// The held item is read once here because both branches below use it.
		ItemStack its = p.getItemInHand();
		if (e.getAction() == Action.RIGHT_CLICK_AIR) {
			// This runs before any stick or permission check, so a waiting player's next
			// right-click in the air enchants whatever item they hold.
			if (enchanters.contains(p.getName())) {
				// Each call appends every enchantment once, so all enchantments keep an equal
				// share of the list and the pick stays even among them.
				Enchantment[] enchants = Enchantment.values();
				for (Enchantment en : enchants) {
					enchantments.add(en);
				}
				Random r = new Random();
				Enchantment ent = enchantments.get(r.nextInt(enchantments
						.size()));
				int maxLevel = ent.getMaxLevel();
				// The level is drawn from 1 to the maximum inclusive, so a maximum of 3 gives 1,
				// 2 or 3. addUnsafeEnchantment applies it whatever the item type.
				int level = r.nextInt(maxLevel) + 1;
				its.addUnsafeEnchantment(ent, level);
				p.sendMessage(ChatColor.BLUE + "The enchantment " + ent.getName() + ", Level " + level + " has been added to your item!");
				// Removing the name ends the wait, so the next click with the stick starts a fresh
				// use.
				enchanters.remove(p.getName());
			} else {
				if (p.getItemInHand() != null
						&& its.hasItemMeta()
						&& "Enchanting Stick".equals(its.getItemMeta()
								.getDisplayName()) && its.getType() == Material.STICK) {
					if (p.hasPermission("supersticks.enchanting")) {
						// Cooldown-only branch, for when uses are off or bypassed; exactly one of
						// this branch, the uses branch and the final unrestricted branch runs on
						// each click.
						if (ss.getConfig().getBoolean("Cooldowns.Enabled")
								&& !p.hasPermission("bypass.cooldowns")
								&& (!ss.getConfig().getBoolean("Uses.Enabled") || p.hasPermission("bypass.uses"))) {
							if (enchant.containsKey(p.getName())) {
								int cooldown = ss.getConfig().getInt(
										"EnchantingStick.CooldownTime");
								// Truncated seconds: a cooldown of 10 with 9.9 s elapsed gives
								// diff 9, so the message says 1 more.
								long diff = ((System.currentTimeMillis() - enchant
										.get(e.getPlayer().getName())) / 1000);
								if (diff < cooldown) {
									p.sendMessage(ChatColor.RED
											+ "[SuperSticks] You have to wait another "
											+ (cooldown - diff)
											+ " before using this SuperStick again!");
								} else {
									// An expired entry is cleared, so this click queues below.
									enchant.remove(p.getName());
								}
							}
							// With no entry, either a first use or one just cleared above, this
							// queues the player and starts the cooldown at this click.
							if (!enchant.containsKey(p.getName())) {
								enchant(p, its);
								enchant.put(p.getName(),
										System.currentTimeMillis());
							}
						}
						if(ss.getConfig().getBoolean("Uses.Enabled") && !p.hasPermission("bypass.uses")) {
							ItemMeta meta = its.getItemMeta();
							List<String> lore = meta.getLore();
							for(int line = 0; lore != null && line < lore.size(); line++) {
								if(lore.get(line).contains("Uses:")) {
									// The text after "Uses: " is parsed, so "Uses: 4" gives 4, and
									// the line is rewritten below as "Uses: 3".
									int uses = Integer.parseInt(lore.get(line).replace("Uses: ", ""));
									if(uses == 0) {
										e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] This SuperStick has no uses left!");
										// The loop goes on after this refusal; it could act again
										// only on a later line containing "Uses:".
										e.setCancelled(true);
									} else {
										if (ss.getConfig().getBoolean("Cooldowns.Enabled")
												&& !p.hasPermission("bypass.cooldowns")) {
											// First charged use: queue the player, spend one use,
											// start the cooldown and leave the loop.
											if (!enchant.containsKey(p.getName())) {
												enchant(p, its);
												lore.set(line, "Uses: " + (uses-1));
												meta.setLore(lore);
												its.setItemMeta(meta);
												p.sendMessage(ChatColor.GREEN + "[SuperSticks] You have " + (uses-1) + " uses left for this SuperStick.");
												enchant.put(p.getName(), System.currentTimeMillis());
												break;
											} else {
												int cooldown = ss.getConfig().getInt(
														"EnchantingStick.CooldownTime");
												long diff = ((System.currentTimeMillis() - enchant
														.get(e.getPlayer().getName())) / 1000);
												if (diff < cooldown) {
													p.sendMessage(ChatColor.RED
															+ "[SuperSticks] You have to wait another "
															+ (cooldown - diff)
															+ " before using this SuperStick again!");
													e.setCancelled(true);
													break;
												} else {
													// An expired entry takes this use's time, and
													// execution falls through to the use below.
													enchant.put(p.getName(), System.currentTimeMillis());
												}
											}
										} 
										// Reached when no cooldown applies or one has just
										// expired, so the player is queued and one use is spent.
										enchant(p, its);
										lore.set(line, "Uses: " + (uses-1));
										meta.setLore(lore);
										its.setItemMeta(meta);
										p.sendMessage(ChatColor.GREEN + "[SuperSticks] You have " + (uses-1) + " uses left for this SuperStick.");
									}
								}
							}
						}
						if((!ss.getConfig().getBoolean("Cooldowns.Enabled") || e.getPlayer().hasPermission("bypass.cooldowns"))
								&& (!ss.getConfig().getBoolean("Uses.Enabled") || e.getPlayer().hasPermission("bypass.uses"))) {
							// An unrestricted use only queues the player; nothing is spent or
							// recorded.
							enchant(p, its);
						}
					} else {
						p.sendMessage(ChatColor.RED
								+ "[SuperSticks] You don't have permission to use this SuperStick!");
					}
				}
			}
		}
	}
	
	/*
	 * Method Name: enchant(p, its)
	 * Purpose: Ask the player to right click with the item to enchant
	 */

	public void enchant(Player p, ItemStack its) {
		// Queues a player at most once, so a player already waiting is neither added again nor
		// prompted again; enchant(e) later applies the enchantment to the item held at the
		// player's next right-click in the air.
		if (!enchanters.contains(p.getName())) {
			p.sendMessage(ChatColor.BLUE
					+ "[SuperSticks] Right click the air with the item you want to enchant!");
			enchanters.add(p.getName());
		}	
	}

}
