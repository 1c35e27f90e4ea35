/*
 * Gives the Swap Stick its crafting recipe and, when a player right-clicks a block with it,
 * replaces that block with a randomly chosen type. An item counts as the stick only when it is a
 * STICK whose display name is exactly Swap Stick. After the supersticks.swap check,
 * Cooldowns.Enabled, Uses.Enabled and the two bypass permissions pick one of three paths:
 * cooldown-only, a uses path that counts down the Uses: number in the item's lore, or free use.
 * Cooldown start times are kept per player name in the swap map, which both the event handler and
 * swap(Block, Player) write.
 */
package com.gmail.DACPluginServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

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

public class SwapStickHandler implements Listener
{
    /**
     * Maps player name to the time of last use in milliseconds. An entry is replaced by the next
     * use once its cooldown has passed.
     */
    HashMap<String, Long> swap = new HashMap<String, Long>();
	/**
	 * Plugin instance, read for config values and for the server the recipe is added to.
	 */
	private SuperSticks ss;

    public SwapStickHandler(SuperSticks ss)
    {
        this.ss = ss;
    }
    
    public void swapStick()
    {
    	ItemStack swapStick = new ItemStack(Material.STICK);
    	ItemMeta meta = swapStick.getItemMeta();
    	meta.setDisplayName("Swap Stick");
    	
    	// The Uses: N line is what the uses path later parses and rewrites, so a stick crafted
    	// while uses are off carries no counter.
    	if(ss.getConfig().getBoolean("Uses.Enabled"))
		{
    		int uses = ss.getConfig().getInt("SwapStick.Uses");
			List<String> lore = new ArrayList<String>();
			lore.add("Uses: " + uses);
			meta.setLore(lore);
		}
    	
    	swapStick.setItemMeta(meta);
    	
    	// The result is a copy of the named item: a water bucket above, diamonds on either side
    	// and a lava bucket below a plain stick.
    	ShapedRecipe recipe = new ShapedRecipe(new ItemStack(swapStick));
		recipe.shape(" W ", "DSD", " L ");
		recipe.setIngredient('W', Material.WATER_BUCKET);
		recipe.setIngredient('D', Material.DIAMOND);
		recipe.setIngredient('L', Material.LAVA_BUCKET);
		recipe.setIngredient('S', Material.STICK);
		ss.getServer().addRecipe(recipe);
    }
    
    @EventHandler
	public void swap(PlayerInteractEvent e)
	{
		final Block b = e.getClickedBlock();
		final Player p = e.getPlayer();
		
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK)
		{
			if(p.getItemInHand() != null && p.getItemInHand().hasItemMeta())
			{
				if ("Swap Stick".equals(p.getItemInHand().getItemMeta().getDisplayName()))
				{
					if (p.getItemInHand().getType().equals(Material.STICK))
					{
						if(e.getPlayer().hasPermission("supersticks.swap"))
						{
							// Cooldown-only path, taken when uses are off or bypassed. A click that
							// finds the cooldown over clears the entry, and swaps below.
							if (this.ss.getConfig().getBoolean("Cooldowns.Enabled") && !e.getPlayer().hasPermission("bypass.cooldowns") && (!ss.getConfig().getBoolean("Uses.Enabled") || e.getPlayer().hasPermission("bypass.uses")))
							{							    
								if(swap.containsKey(e.getPlayer().getName()))
							    {  
							    	int cooldown = this.ss.getConfig().getInt("SwapStick.CooldownTime");
							    	// Elapsed whole seconds, truncated by integer division. For
							    	// example, a last use at 1,000 ms and a click at 6,500 ms give
							    	// 5, and with a cooldown of 10 the player is told to wait
							    	// another 5 seconds.
							    	long diff = (System.currentTimeMillis() - swap.get(e.getPlayer().getName())) / 1000;
							    	if(diff < cooldown)
							    	{
							    		e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] You have to wait another " + (cooldown - diff) + " seconds before using this SuperStick again!");
							    	}
							    	else
							    	{
							    		swap.remove(e.getPlayer().getName());
							    	}
							    }
							    // True on a first use or after the expired entry was removed just
							    // above. swap may already store a time itself; this put overwrites
							    // it with the current time.
							    if(!swap.containsKey(e.getPlayer().getName()))
							    {
							    	swap(b, p);
									swap.put(e.getPlayer().getName(), System.currentTimeMillis());
							    }
							}

							if(this.ss.getConfig().getBoolean("Uses.Enabled") && !e.getPlayer().hasPermission("bypass.uses"))
							{
								ItemStack is = e.getPlayer().getItemInHand();
								
								ItemMeta meta = is.getItemMeta();
								List<String> lore = meta.getLore();
								
								// A null lore, as on a stick crafted while uses were off, skips
								// the loop, so nothing is swapped on this path.
								for(int line = 0; lore != null && line < lore.size(); line++)
								{
									if(lore.get(line).contains("Uses:"))
									{
										// Takes the text after Uses: as the count; a remainder
										// that is not an integer throws NumberFormatException.
										int uses = Integer.parseInt(lore.get(line).replace("Uses: ", ""));

										// An empty stick cancels the event, and the loop goes on
										// to any further lore lines.
										if(uses == 0)
										{
											e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] This SuperStick has no uses left!");
											e.setCancelled(true);
										}
										else
										{
											if (this.ss.getConfig().getBoolean("Cooldowns.Enabled") && !e.getPlayer().hasPermission("bypass.cooldowns"))
											{	
											    // No entry means no cooldown is running: spend one
											    // use, swap and start the cooldown, then break so
											    // the shared decrement below doesn't run as well.
											    if(!swap.containsKey(e.getPlayer().getName()))
											    {
											    	lore.set(line, "Uses: " + (uses - 1));
											    	meta.setLore(lore);
											    	is.setItemMeta(meta);
											    	swap(b, p);
													p.sendMessage(ChatColor.GREEN + "[SuperSticks] You have " + (uses - 1) + " uses left for this SuperStick.");
													swap.put(e.getPlayer().getName(), System.currentTimeMillis());
											    	break;
											    }
											    else
											    {
											    	// If the cooldown is over, the entry takes this use's
											    	// time and control falls through to the decrement below.
											    	int cooldown = this.ss.getConfig().getInt("SwapStick.CooldownTime");
											    	long diff = (System.currentTimeMillis() - swap.get(e.getPlayer().getName())) / 1000;
											    	if(diff < cooldown)
											    	{
											    		e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] You have to wait another " + (cooldown - diff) + " seconds before using this SuperStick again!");
											    		// Still cooling down, so the count and the block
											    		// stay untouched.
											    		break;
											    	}
											    	else
											    	{
											    		swap.put(e.getPlayer().getName(), System.currentTimeMillis());
											    	}
											    }
											}
											
											// Rewrites the same lore line; for example, Uses: 3
											// becomes Uses: 2 and the message reports 2.
											lore.set(line, "Uses: " + (uses - 1));
									    	meta.setLore(lore);
									    	is.setItemMeta(meta);
											
											swap(b, p);
											p.sendMessage(ChatColor.GREEN + "[SuperSticks] You have " + (uses - 1) + " uses left for this SuperStick.");
										}
									}
								}
							}
							
							// Free-use path: each feature is off, or bypassed by the player's
							// permission.
							if((!this.ss.getConfig().getBoolean("Cooldowns.Enabled") || e.getPlayer().hasPermission("bypass.cooldowns")) && (!this.ss.getConfig().getBoolean("Uses.Enabled") || e.getPlayer().hasPermission("bypass.uses")))
							{
								// No map entry is written here, though swap itself stores one when
								// it picks a listed id.
								swap(b, p);
							}
						}
						else
						{
							e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] You don't have permission to use this SuperStick!");
						}
					}    
			    } 
			} 
		}
	}
    
    /**
     * True for ids 1 through 24 and for each id in the array; for example, 24 and 29 pass while 0
     * and 25 do not.
     */
    public boolean isValidBlockID(int i)
    {
    	String[] ids = new String[] {"29", "30", "33", "35", "41", "42", "43", "45", "46", "47", "48", "49", "57", "61", "79", "80", "81", "82", "86", "87", "88", "89", "103", "110", "112", "121", "123", "125"};

    	for(int j = 1; j < 25; j++)
    	{
    		if(i == j)
    		{
    			return true;
    		}
    	}
    	
    	for(String s: ids)
    	{
    		int k = Integer.parseInt(s);
    		
    		if(i == k)
    		{
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Picks an id from 0 to 125 with a new Random on each call and applies it to the block; a null
     * block leaves everything as it is.
     */
    public void swap(Block b, Player p)
    {
    	Random r = new Random();
		int i = r.nextInt(126);
		
		if(b != null)
		{
			if(isValidBlockID(i))
			{
				b.setTypeId(i);
				// The paths that keep a cooldown store their own time as well, so a stone fallback
				// starts one too.
				swap.put(p.getName(), System.currentTimeMillis());
			}
			else
			{
				b.setTypeId(1);  // Fall back to stone for ids not in the list
			}
		}
    }
}
