/*
 * Lets a player holding a stick named "Smelt Stick" right-click a block to replace it with its
 * furnace product, and registers the recipe that crafts that stick. smeltStick() builds the item,
 * adding a "Uses: n" lore line when Uses.Enabled is set, and adds the recipe. smelt(event) filters
 * the click, then picks one of three paths by the Uses and Cooldowns settings and the bypass
 * permissions. The smelt map of player name to last-use milliseconds holds cooldowns across
 * clicks, while the remaining uses live only in the held item's lore.
 */
package com.gmail.DACPluginServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Smelt Stick: right-clicking a block with it turns that block into what a furnace makes of it.
 * Cooldowns are kept per player name.
 */
public class SmeltStickHandler implements Listener
{
	/**
	 * Maps player name to the time of last use in milliseconds.
	 */
	HashMap<String, Long> smelt = new HashMap<String, Long>();
	private SuperSticks ss;

	public SmeltStickHandler(SuperSticks ss)
	{
		this.ss = ss;
	}

	/**
	 * The uses count is read from the config here, so each crafted stick carries the
	 * SmeltStick.Uses value that was current when the recipe was added.
	 */
	public void smeltStick()
	{
		ItemStack smeltStick = new ItemStack(Material.STICK);
		ItemMeta meta = smeltStick.getItemMeta();
		meta.setDisplayName("Smelt Stick");

		if(ss.getConfig().getBoolean("Uses.Enabled"))
		{
			int uses = ss.getConfig().getInt("SmeltStick.Uses");
			List<String> lore = new ArrayList<String>();
			lore.add("Uses: " + uses);
			meta.setLore(lore);
		}

		smeltStick.setItemMeta(meta);

		// A furnace above the stick, and coal on its other three sides.
		ShapedRecipe recipe = new ShapedRecipe(new ItemStack(smeltStick));
		recipe.shape(" F ", "CSC", " C ");
		recipe.setIngredient('F', Material.FURNACE);
		recipe.setIngredient('C', Material.COAL);
		recipe.setIngredient('S', Material.STICK);
		ss.getServer().addRecipe(recipe);
	}

	/**
	 * Only a right-click on a block with a STICK named exactly "Smelt Stick" goes on; any other
	 * click returns without a message.
	 */
	@EventHandler
	public void smelt(PlayerInteractEvent e)
	{
		final Block b = e.getClickedBlock();
		final Player p = e.getPlayer();

		if(e.getAction() == Action.RIGHT_CLICK_BLOCK)
		{
			if(p.getItemInHand() != null && p.getItemInHand().hasItemMeta())
			{
				// Comparing from the literal also covers meta without a display name, such as a
				// plain enchanted stick, which then counts as no Smelt Stick.
				if ("Smelt Stick".equals(p.getItemInHand().getItemMeta().getDisplayName()))
				{
					if (p.getItemInHand().getType().equals(Material.STICK))
					{
						// Other blocks only get a message; the count and cooldown are untouched.
						if (smelted(b.getTypeId()) == 0)
						{
							p.sendMessage(ChatColor.RED + "[SuperSticks] You can only use this SuperStick on a block that can be smelted!");
						}
						else if(p.hasPermission("supersticks.smelt"))
						{
							// Cooldown-only path, taken when uses are off or bypassed.
							if (this.ss.getConfig().getBoolean("Cooldowns.Enabled") && !p.hasPermission("bypass.cooldowns") && (!ss.getConfig().getBoolean("Uses.Enabled") || p.hasPermission("bypass.uses")))
							{
								if(smelt.containsKey(p.getName()))
								{
									int cooldown = this.ss.getConfig().getInt("SmeltStick.CooldownTime");
									// Whole seconds since the last use, floored: with CooldownTime
									// 1, a click 0.9 s later gives 0 and says wait 1 seconds,
									// while 1.2 s later gives 1 and removes the entry.
									long diff = (System.currentTimeMillis() - smelt.get(p.getName())) / 1000;
									if(diff < cooldown)
									{
										p.sendMessage(ChatColor.RED + "[SuperSticks] You have to wait another " + (cooldown - diff) + " seconds before using this SuperStick again!");
									}
									else
									{
										smelt.remove(p.getName());
									}
								}
								// True on a first use or right after an expired entry was removed,
								// so the block is smelted and the clock restarts; a refused click
								// keeps the old time.
								if(!smelt.containsKey(p.getName()))
								{
									smelt(b);
									smelt.put(p.getName(), System.currentTimeMillis());
								}
							}

							// Exactly one of the three ifs holds for any settings and permissions:
							// this one when uses count, the one above when only the cooldown does,
							// and the one below when neither does.
							if(this.ss.getConfig().getBoolean("Uses.Enabled") && !p.hasPermission("bypass.uses"))
							{
								ItemStack is = p.getItemInHand();

								ItemMeta meta = is.getItemMeta();
								List<String> lore = meta.getLore();

								for(int line = 0; lore != null && line < lore.size(); line++)
								{
									if(lore.get(line).contains("Uses:"))
									{
										int uses = Integer.parseInt(lore.get(line).replace("Uses: ", ""));

										if(uses == 0)
										{
											p.sendMessage(ChatColor.RED + "[SuperSticks] This SuperStick has no uses left!");
											e.setCancelled(true);
											break;
										}

										if (this.ss.getConfig().getBoolean("Cooldowns.Enabled") && !p.hasPermission("bypass.cooldowns"))
										{
											// No stored time: smelt, spend one use and start the
											// cooldown here; the break keeps the shared step below
											// from smelting and spending a second time.
											if(!smelt.containsKey(p.getName()))
											{
												smelt(b);
												lore.set(line, "Uses: " + (uses - 1));
												meta.setLore(lore);
												is.setItemMeta(meta);
												p.sendMessage(ChatColor.GREEN + "[SuperSticks] You have " + (uses - 1) + " uses left for this SuperStick.");
												smelt.put(p.getName(), System.currentTimeMillis());
												break;
											}
											else
											{
												int cooldown = this.ss.getConfig().getInt("SmeltStick.CooldownTime");
												long diff = (System.currentTimeMillis() - smelt.get(p.getName())) / 1000;
												if(diff < cooldown)
												{
													p.sendMessage(ChatColor.RED + "[SuperSticks] You have to wait another " + (cooldown - diff) + " seconds before using this SuperStick again!");
													e.setCancelled(true);
													break;
												}
												else
												{
													// Cooldown elapsed: the time is restarted and
													// control falls through to the shared
													// smelt-and-spend step.
													smelt.put(p.getName(), System.currentTimeMillis());
												}
											}
										}

										// Reached with cooldowns off or bypassed, or after an
										// elapsed cooldown; for example "Uses: 2" becomes "Uses:
										// 1" and the player is told 1 uses left.
										smelt(b);
										lore.set(line, "Uses: " + (uses - 1));
										meta.setLore(lore);
										is.setItemMeta(meta);
										p.sendMessage(ChatColor.GREEN + "[SuperSticks] You have " + (uses - 1) + " uses left for this SuperStick.");
									}
								}
							}

							// Free-use path: each feature is off, or bypassed by the player's
							// permission.
							if((!this.ss.getConfig().getBoolean("Cooldowns.Enabled") || p.hasPermission("bypass.cooldowns")) && (!this.ss.getConfig().getBoolean("Uses.Enabled") || p.hasPermission("bypass.uses")))
							{
								smelt(b);
							}
						}
						else
						{
							p.sendMessage(ChatColor.RED + "[SuperSticks] You don't have permission to use this SuperStick!");
						}
					}
				}
			}
		}
	}

	/**
	 * The id that a furnace makes of a block id: cobblestone (4) to stone, sand (12) to glass,
	 * clay (82) to hardened clay; 0 for a block that can't be smelted.
	 */
	public int smelted(int id)
	{
		switch(id)
		{
			case 4: return 1;
			case 12: return 20;
			case 82: return 172;
			default: return 0;
		}
	}

	public void smelt(Block b)
	{
		b.setTypeId(smelted(b.getTypeId()));
	}
}
