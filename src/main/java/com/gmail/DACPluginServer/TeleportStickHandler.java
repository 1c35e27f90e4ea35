/*
 * Gives the Teleport Stick its crafting recipe and, when a player right-clicks air with it, moves
 * the player to the block they are looking at and plays the enderman teleport sound. The item must
 * be a STICK named exactly Teleport Stick, and the supersticks.teleport permission gates every
 * effect. As in the swap and taming handlers, Cooldowns.Enabled, Uses.Enabled and the two bypass
 * permissions choose one of three paths: cooldown-only, a uses path that counts down the Uses:
 * line in the lore, or free use. Cooldown start times are kept per player name in the tele map.
 */
package com.gmail.DACPluginServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class TeleportStickHandler implements Listener
{
    /**
     * Maps a player name to the millisecond time of the last counted teleport; only the
     * cooldown-only path removes an entry.
     */
    HashMap<String, Long> tele = new HashMap<String, Long>();
	private SuperSticks ss;

    public TeleportStickHandler(SuperSticks ss)
    {
        this.ss = ss;
    }
    
    public void teleStick()
	{
    	ItemStack teleStick = new ItemStack(Material.STICK);
    	ItemMeta meta = teleStick.getItemMeta();
    	meta.setDisplayName("Teleport Stick");
    	
    	if(ss.getConfig().getBoolean("Uses.Enabled"))
		{
    		int uses = ss.getConfig().getInt("TeleportStick.Uses");
			List<String> lore = new ArrayList<String>();
			lore.add("Uses: " + uses);
			meta.setLore(lore);
		}
    	
    	teleStick.setItemMeta(meta);
    	
    	// Unlike the swap and taming recipes, the named item itself is the result, with ender
    	// pearls on all four sides of a plain stick.
    	ShapedRecipe recipe = new ShapedRecipe(teleStick);
        recipe.shape(" I ", "ISI", " I ");
    	recipe.setIngredient('I', Material.ENDER_PEARL);
    	recipe.setIngredient('S', Material.STICK);
    	ss.getServer().addRecipe(recipe);
	}
    
    @EventHandler
    public void teleport(PlayerInteractEvent e)
    {
    	// Only clicks on air count, so right-clicking a block with this stick does nothing.
    	if(e.getAction() == Action.RIGHT_CLICK_AIR)
		{
	    	if(e.getPlayer().getItemInHand() != null && e.getPlayer().getItemInHand().hasItemMeta())
			{
				if(e.getPlayer().getItemInHand().getType().equals(Material.STICK))
				{
					if("Teleport Stick".equals(e.getPlayer().getItemInHand().getItemMeta().getDisplayName()))
					{
						if(e.getPlayer().hasPermission("supersticks.teleport"))
						{
							Player player = e.getPlayer();
							// Cooldown-only path, taken when uses are off or bypassed. A click that
							// finds the cooldown over clears the entry, and teleports below.
							if (this.ss.getConfig().getBoolean("Cooldowns.Enabled") && !e.getPlayer().hasPermission("bypass.cooldowns") && (!ss.getConfig().getBoolean("Uses.Enabled") || e.getPlayer().hasPermission("bypass.uses")))
							{	
								if(tele.containsKey(e.getPlayer().getName()))
							    {  
							    	int cooldown = this.ss.getConfig().getInt("TeleportStick.CooldownTime");
							    	// Whole seconds since the last teleport; for example, 12,400
							    	// ms ago gives 12, which leaves 3 to wait on a 15-second
							    	// cooldown.
							    	long diff = (System.currentTimeMillis() - tele.get(e.getPlayer().getName())) / 1000;
							    	if(diff < cooldown)
							    	{
							    		e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] You have to wait another " + (cooldown - diff) + " seconds before using this SuperStick again!");
							    	}
							    	else
							    	{
							    		tele.remove(e.getPlayer().getName());
							    	}
							    }
								// Runs on a first use or right after the expired entry was
								// removed, so that click teleports at once.
								if(!tele.containsKey(e.getPlayer().getName()))
								{
									// Moves the player to the targeted block's own location at its
									// corner coordinates, then plays the sound at the new position
									// at volume 3.0 and pitch 10.0.
									player.teleport(player.getTargetBlock(null, 0).getLocation());
								    player.playSound(player.getLocation(), Sound.ENDERMAN_TELEPORT, 3.0f, 10.0f);
								    tele.put(player.getName(), System.currentTimeMillis());
								}
							}
							
							if(this.ss.getConfig().getBoolean("Uses.Enabled") && !e.getPlayer().hasPermission("bypass.uses"))
							{
								ItemStack is = e.getPlayer().getItemInHand();
								
								ItemMeta meta = is.getItemMeta();
								List<String> lore = meta.getLore();
								
								// With no lore, or no line containing Uses:, the click has no
								// effect on this path.
								for(int line = 0; lore != null && line < lore.size(); line++)
								{
									if(lore.get(line).contains("Uses:"))
									{
										// Parses the count after Uses:; a remainder that is not an
										// integer throws NumberFormatException.
										int uses = Integer.parseInt(lore.get(line).replace("Uses: ", ""));

										// An empty stick cancels the event, and the scan carries
										// on over any further lore lines.
										if(uses == 0)
										{
											e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] This SuperStick has no uses left!");
											e.setCancelled(true);
										}
										else
										{
											if (this.ss.getConfig().getBoolean("Cooldowns.Enabled") && !e.getPlayer().hasPermission("bypass.cooldowns"))
											{	
											    // No cooldown is running: teleport, spend a use and
											    // start the cooldown, then break so the shared
											    // teleport below doesn't run again.
											    if(!tele.containsKey(e.getPlayer().getName()))
											    {
											    	player.teleport(player.getTargetBlock(null, 0).getLocation());
												    player.playSound(player.getLocation(), Sound.ENDERMAN_TELEPORT, 3.0f, 10.0f);
													lore.set(line, "Uses: " + (uses - 1));
													meta.setLore(lore);
													is.setItemMeta(meta);
													player.sendMessage(ChatColor.GREEN + "[SuperSticks] You have " + (uses - 1) + " uses left for this SuperStick.");
													tele.put(player.getName(), System.currentTimeMillis());
											    	break;
											    }
											    else
											    {
											    	// If the cooldown is over, the entry takes this use's
											    	// time and control falls through to the teleport below.
											    	int cooldown = this.ss.getConfig().getInt("TeleportStick.CooldownTime");
											    	long diff = (System.currentTimeMillis() - tele.get(e.getPlayer().getName())) / 1000;
											    	if(diff < cooldown)
											    	{
											    		e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] You have to wait another " + (cooldown - diff) + " seconds before using this SuperStick again!");
											    		// Still cooling down; break leaves the player and
											    		// the counter as they were.
											    		break;
											    	}
											    	else
											    	{
											    		tele.put(e.getPlayer().getName(), System.currentTimeMillis());
											    	}
											    }
											}
											
											// Reached when cooldowns are off or bypassed, or when the
											// cooldown just ran out and its entry took this use's time.
											player.teleport(player.getTargetBlock(null, 0).getLocation());
										    player.playSound(player.getLocation(), Sound.ENDERMAN_TELEPORT, 3.0f, 10.0f);
											// Counts down by one; for example, Uses: 5 becomes
											// Uses: 4 and the player is told 4 remain.
											lore.set(line, "Uses: " + (uses - 1));
											meta.setLore(lore);
											is.setItemMeta(meta);
											player.sendMessage(ChatColor.GREEN + "[SuperSticks] You have " + (uses - 1) + " uses left for this SuperStick.");
										}
									}
								}
							}
							
							// Free-use path: each feature is off, or bypassed by the player's
							// permission.
							if((!this.ss.getConfig().getBoolean("Cooldowns.Enabled") || e.getPlayer().hasPermission("bypass.cooldowns")) && (!this.ss.getConfig().getBoolean("Uses.Enabled") || e.getPlayer().hasPermission("bypass.uses")))
							{
								// Nothing is stored in tele here, so a free teleport does not
								// start a cooldown.
								player.teleport(player.getTargetBlock(null, 0).getLocation());
							    player.playSound(player.getLocation(), Sound.ENDERMAN_TELEPORT, 3.0f, 10.0f);
							}
						}
						else
						{
							e.getPlayer().sendMessage(ChatColor.RED + "You don't have permission to use this SuperStick!");
						}
					}   				
				}
			}
		}
    }
}
