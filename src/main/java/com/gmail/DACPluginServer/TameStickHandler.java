/*
 * Gives the Taming Stick its crafting recipe and, when a player right-clicks a Horse with it,
 * makes the horse an adult, tames and saddles it, and sets the player as its owner. The item must
 * be a STICK named exactly Taming Stick; clicking any other entity with it only sends a message,
 * and the supersticks.taming permission is checked after that. As in the swap and teleport
 * handlers, Cooldowns.Enabled, Uses.Enabled and the two bypass permissions choose between a
 * cooldown-only path, a uses path that counts down the Uses: line in the lore, and free use.
 * Cooldown start times are kept per player name in the tame map.
 */
package com.gmail.DACPluginServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class TameStickHandler implements Listener
{
    /**
     * Maps a player name to the millisecond time of that player's last counted tame; only the
     * cooldown-only path removes an entry, and the uses path just replaces it.
     */
    HashMap<String, Long> tame = new HashMap<String, Long>();
	private SuperSticks ss;

    public TameStickHandler(SuperSticks ss)
    {
        this.ss = ss;
    }
	
	public void tameStick()
	{
        ItemStack i = new ItemStack(Material.STICK);
        ItemMeta meta = i.getItemMeta();
        meta.setDisplayName("Taming Stick");
        
        if(ss.getConfig().getBoolean("Uses.Enabled"))
		{
        	int uses = ss.getConfig().getInt("TamingStick.Uses");
        	List<String> lore = new ArrayList<String>();
        	lore.add("Uses: " + uses);
        	meta.setLore(lore);
		}
        
        i.setItemMeta(meta);
        
        // The result is a copy of the named item: a saddle above, leather on either side and an
        // apple below a plain stick.
        ShapedRecipe recipe = new ShapedRecipe(new ItemStack(i));
        recipe.shape(" D ", "LSL", " A ");
    	recipe.setIngredient('D', Material.SADDLE);
    	recipe.setIngredient('S', Material.STICK);
    	recipe.setIngredient('L', Material.LEATHER);
    	recipe.setIngredient('A', Material.APPLE);
    	ss.getServer().addRecipe(recipe);
	}
	
	@EventHandler
	public void tame(PlayerInteractEntityEvent e)
	{
		Player p = e.getPlayer();
		
		if(p.getItemInHand() != null && e.getPlayer().getItemInHand().hasItemMeta())
		{
			if ("Taming Stick".equals(e.getPlayer().getItemInHand().getItemMeta().getDisplayName()))
			{
				if(e.getPlayer().getItemInHand().getType() == Material.STICK)
				{
					// The casts to Horse further down rely on this check.
					if (e.getRightClicked() instanceof Horse)
					{
						if(e.getPlayer().hasPermission("supersticks.taming"))
						{
							// Cooldown-only path, taken when uses are off or bypassed. A click that
							// finds the cooldown over clears the entry, and tames the horse below.
							if (this.ss.getConfig().getBoolean("Cooldowns.Enabled") && !p.hasPermission("bypass.cooldowns") && (!ss.getConfig().getBoolean("Uses.Enabled") || p.hasPermission("bypass.uses")))
							{		
								if(tame.containsKey(p.getName()))
							    {  
							    	int cooldown = this.ss.getConfig().getInt("TamingStick.CooldownTime");
							    	// Truncated seconds since the last tame. For example, a tame
							    	// at 0 ms and a click at 29,900 ms give 29, so a 30-second
							    	// cooldown still asks for 1 more second.
							    	long diff = (System.currentTimeMillis() - tame.get(e.getPlayer().getName())) / 1000;
							    	if(diff < cooldown)
							    	{
							    		p.sendMessage(ChatColor.RED + "[SuperSticks] You have to wait another " + (cooldown - diff) + " seconds before using this SuperStick again!");
							    	}
							    	else
							    	{
							    		tame.remove(p.getName());
							    	}
							    }
								// Reached on a first use or once the expired entry was removed
								// above, so the click that clears an entry tames at once.
								if(!tame.containsKey(p.getName()))
								{
									Horse h = (Horse)e.getRightClicked();
									h.setAdult();
									h.setTamed(true);
									h.getInventory().setSaddle(new ItemStack(Material.SADDLE));
									h.setOwner(p);
									tame.put(p.getName(), System.currentTimeMillis());
								}
							}
							
							if(this.ss.getConfig().getBoolean("Uses.Enabled") && !e.getPlayer().hasPermission("bypass.uses"))
							{
								ItemStack is = e.getPlayer().getItemInHand();
								
								ItemMeta meta = is.getItemMeta();
								List<String> lore = meta.getLore();
								
								for(int line = 0; lore != null && line < lore.size(); line++)
								{
									if(lore.get(line).contains("Uses:"))
									{
										int uses = Integer.parseInt(lore.get(line).replace("Uses: ", ""));

										// With no uses left, the event is cancelled and the scan
										// stops at this line.
										if(uses == 0)
										{
											e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] This SuperStick has no uses left!");
											e.setCancelled(true);
											break;
										}
										
										if (this.ss.getConfig().getBoolean("Cooldowns.Enabled") && !p.hasPermission("bypass.cooldowns"))
										{	
										    // No cooldown is running: tame, spend one use and
										    // start the cooldown, then break past the shared tame
										    // below.
										    if(!tame.containsKey(p.getName()))
										    {
										    	Horse h = (Horse)e.getRightClicked();
												h.setAdult();
												h.setTamed(true);
												h.getInventory().setSaddle(new ItemStack(Material.SADDLE));
												h.setOwner(p);
												lore.set(line, "Uses: " + (uses - 1));
												meta.setLore(lore);
												is.setItemMeta(meta);
												p.sendMessage(ChatColor.GREEN + "[SuperSticks] You have " + (uses - 1) + " uses left for this SuperStick.");
												tame.put(p.getName(), System.currentTimeMillis());
										    	break;
										    }
										    else
										    {
										    	int cooldown = this.ss.getConfig().getInt("TamingStick.CooldownTime");
										    	long diff = (System.currentTimeMillis() - tame.get(e.getPlayer().getName())) / 1000;
										    	// Still cooling down: the event is cancelled, and
										    	// neither the horse nor the counter changes.
										    	if(diff < cooldown)
										    	{
										    		p.sendMessage(ChatColor.RED + "[SuperSticks] You have to wait another " + (cooldown - diff) + " seconds before using this SuperStick again!");
										    		e.setCancelled(true);
										    		break;
										    	}
										    	else
										    	{
										    		tame.put(p.getName(), System.currentTimeMillis());
										    	}
										    }
										}
										
										// Reached when cooldowns are off or bypassed, or when the
										// cooldown just ran out and its entry took this use's time.
										Horse h = (Horse)e.getRightClicked();
										h.setAdult();
										h.setTamed(true);
										h.getInventory().setSaddle(new ItemStack(Material.SADDLE));
										h.setOwner(p);

										// Counts down by one; for example, Uses: 1 becomes Uses:
										// 0, after which the next click hits the no-uses branch.
										lore.set(line, "Uses: " + (uses - 1));
										meta.setLore(lore);
										is.setItemMeta(meta);
										p.sendMessage(ChatColor.GREEN + "[SuperSticks] You have " + (uses - 1) + " uses left for this SuperStick.");
									}
								}
							}
							
							// Free-use path: each feature is off, or bypassed by the player's
							// permission.
							if((!this.ss.getConfig().getBoolean("Cooldowns.Enabled") || e.getPlayer().hasPermission("bypass.cooldowns")) && (!this.ss.getConfig().getBoolean("Uses.Enabled") || e.getPlayer().hasPermission("bypass.uses")))
							{
								// No time is recorded here, so in this handler free use does not
								// start a cooldown.
								Horse h = (Horse)e.getRightClicked();
								h.setAdult();
								h.setTamed(true);
								h.setOwner(p);
								h.getInventory().setSaddle(new ItemStack(Material.SADDLE));
							}
						}
						else
						{
							e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] You don't have permission to use this SuperStick!");
						}
					}
					else
					{
						// Sent for any non-horse entity, before the permission is checked.
						e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] You can only use this SuperStick on a Horse!");
					}
				}
			}
		}
	}
}
