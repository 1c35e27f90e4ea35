/*
 * Registers a crafting recipe for a named stick and, when a player right-clicks the air holding
 * it, spawns primed TNT and pushes it along the player's view. cannonStick() adds the recipe to
 * the server. The listener cannon(e) recognises the stick only by its material, its item meta and
 * its exact display name. Per-player cooldowns live in the cannon map, keyed by player name, and
 * both restricted branches read it. Each click runs exactly one of three branches, chosen by
 * Uses.Enabled, Cooldowns.Enabled and the bypass.uses and bypass.cooldowns permissions.
 */
package com.gmail.DACPluginServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class CannonStickHandler implements Listener {

	/**
	 * Last launch time in milliseconds for each player name; it is written on each launch that a
	 * cooldown applies to.
	 */
	HashMap<String, Long> cannon = new HashMap<String, Long>();
	private SuperSticks ss;

	public CannonStickHandler(SuperSticks ss) {
		this.ss = ss;
	}
	
	/*
	 * Method Name: cannonStick()
	 * Purpose: CannonStick creation
	 */

	public void cannonStick() {
		// The listener matches this template: display name "Cannon Stick" and, with uses on, one
		// lore line such as "Uses: 10" built from CannonStick.Uses.
		ItemStack i = new ItemStack(Material.STICK);
		ItemMeta meta = i.getItemMeta();
		meta.setDisplayName("Cannon Stick");
		if(ss.getConfig().getBoolean("Uses.Enabled")) {
			int uses = ss.getConfig().getInt("CannonStick.Uses");
			List<String> lore = new ArrayList<String>();
			lore.add("Uses: " + uses);
			meta.setLore(lore);
		}
		i.setItemMeta(meta);
		// The recipe gets its own copy of the item; the shape puts TNT above and below the stick
		// and SULPHUR on both sides.
		ShapedRecipe recipe = new ShapedRecipe(new ItemStack(i));
		recipe.shape(" T ", "GSG", " T ");
		recipe.setIngredient('T', Material.TNT);
		recipe.setIngredient('G', Material.SULPHUR );
		recipe.setIngredient('S', Material.STICK);
		ss.getServer().addRecipe(recipe);
	}
	
	/*
	 * Method Name: cannon(e)
	 * Purpose: Launch primed TNT from the stick
	 */

	@EventHandler
	public void cannon(PlayerInteractEvent e) {
		// Only clicks into the air count, so this handler ignores right-clicks on blocks.
		if (e.getAction() == Action.RIGHT_CLICK_AIR) {
			Player p = e.getPlayer();
			// hasItemMeta is tested before getItemMeta().getDisplayName() is read, so a plain
			// stick without meta never reaches the name check.
			if (p.getItemInHand() != null
					&& p.getItemInHand().hasItemMeta()
					&& p.getItemInHand().getType() == Material.STICK
					&& "Cannon Stick".equals(p.getItemInHand().getItemMeta()
							.getDisplayName())) {
				if (p.hasPermission("supersticks.cannon")) {
					// Cooldown-only path. It runs only when uses are off or bypassed, since the uses
					// path below checks cooldowns itself.
					if (ss.getConfig().getBoolean("Cooldowns.Enabled")
							&& !p.hasPermission("bypass.cooldowns")
							&& (!ss.getConfig().getBoolean("Uses.Enabled") || p.hasPermission("bypass.uses"))) {
						if (cannon.containsKey(p.getName())) {
							int cooldown = ss.getConfig().getInt(
									"CannonStick.CooldownTime");
							// Whole seconds, truncated by integer division: with a 5 second
							// cooldown and 3.7 s since the last launch, diff is 3 and the player
							// is told to wait 2 more; at 5.0 s diff equals the cooldown and the
							// entry is removed.
							long diff = ((System.currentTimeMillis() - cannon
									.get(e.getPlayer().getName())) / 1000);
							if (diff < cooldown) {
								p.sendMessage(ChatColor.RED
										+ "[SuperSticks] You have to wait another "
										+ (cooldown - diff)
										+ " before using this SuperStick again!");
							} else {
								// An expired entry is cleared, so this click launches below.
								cannon.remove(p.getName());
							}
						}
						// Checked again after the expiry step, so a first use and an expired
						// cooldown both launch here, while a running cooldown skips the launch.
						if (!cannon.containsKey(p.getName())) {
							TNTPrimed tnt = p
									.getLocation()
									.getWorld()
									.spawn(p.getLocation(), TNTPrimed.class);
							// Velocity is the plain unit view vector, with none of the lift and
							// scaling used in the other branches.
							tnt.setVelocity(p.getLocation().getDirection());
							cannon.put(p.getName(), System.currentTimeMillis());
						}
					} 
					// Remaining uses are stored on each stick, while cooldowns stay per player.
					if(ss.getConfig().getBoolean("Uses.Enabled") && !p.hasPermission("bypass.uses")) {
						ItemStack is = e.getPlayer().getItemInHand();
						ItemMeta meta = is.getItemMeta();
						List<String> lore = meta.getLore();
						// A stick with no lore skips the loop, so this branch launches nothing and
						// spends no use.
						for(int line = 0; lore != null && line < lore.size(); line++) {
							if(lore.get(line).contains("Uses:")) {
								// The count is the text left after removing "Uses: ", so "Uses: 3"
								// gives 3, and a launch rewrites the line as "Uses: 2".
								int uses = Integer.parseInt(lore.get(line).replace("Uses: ", ""));
								if(uses == 0) {
									e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] This SuperStick has no uses left!");
									e.setCancelled(true);
									break;
								} else {
									if (ss.getConfig().getBoolean("Cooldowns.Enabled")
											&& !p.hasPermission("bypass.cooldowns")) {
										// No entry means no cooldown has started, so this click
										// spends a use, launches, starts the cooldown and leaves
										// the loop.
										if (!cannon.containsKey(p.getName())) {
											lore.set(line, "Uses: " + (uses-1));
											meta.setLore(lore);
											is.setItemMeta(meta);
											p.sendMessage(ChatColor.GREEN + "[SuperSticks] You have " + (uses-1) + " uses left for this SuperStick.");
											Location l = p.getEyeLocation();
											TNTPrimed tnt = l.getWorld().spawn(p.getLocation(), TNTPrimed.class);
											// A level view of (0, 0, 1) becomes (0, 0.2, 1) and
											// then (0, 0.35, 1.75), giving an upward arc; the TNT
											// spawns at the player's feet position, not at the eye
											// location.
											tnt.setVelocity(l.getDirection().setY(l.getDirection().getY() + 0.2).multiply(1.75));
											cannon.put(p.getName(), System.currentTimeMillis());
											break;
										} else {
											int cooldown = ss.getConfig().getInt(
													"CannonStick.CooldownTime");
											long diff = ((System.currentTimeMillis() - cannon
													.get(e.getPlayer().getName())) / 1000);
											if (diff < cooldown) {
												p.sendMessage(ChatColor.RED
														+ "[SuperSticks] You have to wait another "
														+ (cooldown - diff)
														+ " before using this SuperStick again!");
												e.setCancelled(true);
												break;
											} else {
												// An expired entry takes this launch's time, and
												// execution falls through to the launch below.
												cannon.put(p.getName(), System.currentTimeMillis());
											}
										}
									}
									// Reached when no cooldown applies or one has just expired, so
									// the click launches and spends one use.
									Location l = p.getEyeLocation();
									TNTPrimed tnt = l.getWorld().spawn(p.getLocation(), TNTPrimed.class);
									tnt.setVelocity(l.getDirection().setY(l.getDirection().getY() + 0.2).multiply(1.75));
									lore.set(line, "Uses: " + (uses-1));
									meta.setLore(lore);
									// setItemMeta stores the edited lore on the held stack, so the
									// new count shows on the item.
									is.setItemMeta(meta);
									p.sendMessage(ChatColor.GREEN + "[SuperSticks] You have " + (uses-1) + " uses left for this SuperStick.");
								}
							}
						}
					}
					// Unrestricted launch. This happens when each feature is off, or bypassed by the
					// player's permission.
					if((!ss.getConfig().getBoolean("Cooldowns.Enabled") || e.getPlayer().hasPermission("bypass.cooldowns"))
							&& (!ss.getConfig().getBoolean("Uses.Enabled") || e.getPlayer().hasPermission("bypass.uses"))) {
						// This branch excludes the two above it, and it writes nothing to the
						// cannon map or to the lore.
						Location l = p.getEyeLocation();
						TNTPrimed tnt = l.getWorld().spawn(p.getLocation(), TNTPrimed.class);
						tnt.setVelocity(l.getDirection().setY(l.getDirection().getY() + 0.2).multiply(1.75));
					}
				} else {
					// A player without supersticks.cannon only gets this message, and no branch
					// runs.
					p.sendMessage(ChatColor.RED
							+ "[SuperSticks] You don't have permission to use this SuperStick!");
				}
			}
		}
	}
	
}
