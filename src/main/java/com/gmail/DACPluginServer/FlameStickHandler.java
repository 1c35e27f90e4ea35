/*
 * Registers a crafting recipe for a flame stick. When a player right-clicks the air holding it,
 * the code spawns a fireball two blocks in front of the player's eyes and plays a lava pop sound.
 * flameStick() adds the recipe to the server, and the listener flame(e) recognises the stick by
 * its material, its item meta and its exact display name. Per-player cooldowns sit in the flame
 * map keyed by player name, and remaining uses sit in a "Uses: N" lore line on each stick. Each
 * click runs exactly one of three branches, chosen by Uses.Enabled, Cooldowns.Enabled and the
 * bypass.uses and bypass.cooldowns permissions.
 */
package com.gmail.DACPluginServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class FlameStickHandler implements Listener {

	/**
	 * Milliseconds of each player's last restricted shot, keyed by name, compared in whole seconds
	 * against FlameStick.CooldownTime.
	 */
	HashMap<String, Long> flame = new HashMap<String, Long>();
	private SuperSticks ss;
	
	public FlameStickHandler(SuperSticks ss) {
		this.ss = ss;
	}

	/*
	 * Method Name: flameStick()
	 * Purpose: Creation of the Flame Stick
	 */
	public void flameStick() {
		// The listener matches this template: display name "Flame Stick" and, with uses on, one
		// lore line such as "Uses: 8" built from FlameStick.Uses.
		ItemStack flameStick = new ItemStack(Material.STICK);
		ItemMeta meta = flameStick.getItemMeta();
		meta.setDisplayName("Flame Stick");
		if(ss.getConfig().getBoolean("Uses.Enabled")) {
			int uses = ss.getConfig().getInt("FlameStick.Uses");
			List<String> lore = new ArrayList<String>();
			lore.add("Uses: " + uses);
			meta.setLore(lore);
		} 
		flameStick.setItemMeta(meta);
		ShapedRecipe recipe = new ShapedRecipe(new ItemStack(flameStick));
		// Blaze powder goes above, below and on both sides of a stick.
		recipe.shape(" I ", "ISI", " I ");
		recipe.setIngredient('I', Material.BLAZE_POWDER);
		recipe.setIngredient('S', Material.STICK);
		ss.getServer().addRecipe(recipe);
	}

	/*
	 * Method Name: flame(e)
	 * Purpose: Throw the flame from the stick
	 */
	@EventHandler
	public void flame(PlayerInteractEvent e) {
		// e.getItem() is tested for null before the held item's type is read; the stick must also
		// carry meta with the exact name.
		if (e.getAction() == Action.RIGHT_CLICK_AIR
				&& e.getItem() != null
				&& e.getPlayer().getItemInHand().getType()
						.equals(Material.STICK)
				&& e.getPlayer().getItemInHand().hasItemMeta() 
				&& "Flame Stick".equals(e.getPlayer().getItemInHand().getItemMeta().getDisplayName())) {
			
			if (e.getPlayer().hasPermission("supersticks.flame")) {

				// Cooldown-only path, used when uses are off or bypassed. The uses path below checks
				// cooldowns itself.
				if (ss.getConfig().getBoolean("Cooldowns.Enabled")
						&& !e.getPlayer().hasPermission("bypass.cooldowns")
						&& (!ss.getConfig().getBoolean("Uses.Enabled") || e.getPlayer().hasPermission("bypass.uses"))) {
					if (flame.containsKey(e.getPlayer().getName())) {
						int cooldown = ss.getConfig().getInt(
								"FlameStick.CooldownTime");
						// Truncated seconds: a cooldown of 3 with 1.5 s elapsed gives diff 1, so
						// the player is told 2 seconds remain; at 3.0 s the entry is removed
						// instead.
						long diff = ((System.currentTimeMillis() - flame.get(e
								.getPlayer().getName())) / 1000);
						if (diff < cooldown) {
							e.getPlayer()
									.sendMessage(
											ChatColor.RED
													+ "[SuperSticks] You have to wait another "
													+ (cooldown - diff)
													+ " seconds before using this SuperStick again!");
						} else {
							// An expired entry is cleared, so this click shoots below.
							flame.remove(e.getPlayer().getName());
						}
					}
					// Checked again after the expiry step, so a first shot and an expired cooldown
					// both fire here.
					if (!flame.containsKey(e.getPlayer().getName())) {
						World w = e.getPlayer().getWorld();
						// The spawn point lies two blocks along the view from the eyes, with the
						// player's yaw and pitch: eyes at (0, 65.6, 0) looking along +Z give (0,
						// 65.6, 2).
						Location loc = e.getPlayer().getEyeLocation().toVector()
								.add(e.getPlayer().getLocation().getDirection().multiply(2))
								.toLocation(e.getPlayer().getWorld(),
										e.getPlayer().getLocation().getYaw(),
										e.getPlayer().getLocation().getPitch());	
						// The sound plays at the player's feet position, with volume 4 and pitch
						// 10.
						e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.LAVA_POP, 4, 10);
						w.spawnEntity(loc, EntityType.FIREBALL);
						flame.put(e.getPlayer().getName(),
								System.currentTimeMillis());
					}
				}
				if (ss.getConfig().getBoolean("Uses.Enabled")
						&& !e.getPlayer().hasPermission("bypass.uses")) {
					// Remaining uses are stored on each stick, while cooldowns stay per player.
					ItemStack is = e.getPlayer().getItemInHand();
					ItemMeta meta = is.getItemMeta();
					List<String> lore = meta.getLore();
					// A stick with no lore skips the loop, so nothing fires on this branch.
					for (int line = 0; lore != null && line < lore.size(); line++) {
						if (lore.get(line).contains("Uses:")) {
							// The text after "Uses: " is parsed: "Uses: 2" becomes "Uses: 1" after
							// a shot, then "Uses: 0" after the next, and a stick at 0 is then
							// refused.
							int uses = Integer.parseInt(lore.get(line)
									.replace("Uses: ", ""));
							if (uses == 0) {
								e.getPlayer().sendMessage(
										ChatColor.RED
												+ "[SuperSticks] This SuperStick has no uses left!");
								e.setCancelled(true);
								break;
							} else {
								if (ss.getConfig().getBoolean(
										"Cooldowns.Enabled")
										&& !e.getPlayer().hasPermission(
												"bypass.cooldowns")) {
									// First shot with no cooldown entry: fire, start the cooldown,
									// spend one use and leave the loop.
									if (!flame.containsKey(e.getPlayer()
											.getName())) {
										World w = e.getPlayer().getWorld();
										Location loc = e.getPlayer().getEyeLocation().toVector()
												.add(e.getPlayer().getLocation().getDirection().multiply(2))
												.toLocation(e.getPlayer().getWorld(),
														e.getPlayer().getLocation().getYaw(),
														e.getPlayer().getLocation().getPitch());	
										e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.LAVA_POP, 4, 10);
										w.spawnEntity(loc, EntityType.FIREBALL);
										flame.put(e.getPlayer().getName(),
												System.currentTimeMillis());
										lore.set(line, "Uses: " + (uses - 1));
										meta.setLore(lore);
										is.setItemMeta(meta);
										e.getPlayer()
												.sendMessage(
														ChatColor.GREEN
																+ "[SuperSticks] You have "
																+ (uses - 1)
																+ " uses left for this SuperStick.");
										break;
									} else {
										int cooldown = ss.getConfig().getInt(
												"FlameStick.CooldownTime");
										// The same truncated-seconds check as the cooldown-only
										// branch, except that a running cooldown here also cancels
										// the event.
										long diff = ((System
												.currentTimeMillis() - flame
												.get(e.getPlayer().getName())) / 1000);
										if (diff < cooldown) {
											e.getPlayer()
													.sendMessage(
															ChatColor.RED
																	+ "[SuperSticks] You have to wait another "
																	+ (cooldown - diff)
																	+ " seconds before using this SuperStick again!");
											e.setCancelled(true);
											break;
										} else {
											// An expired entry takes this shot's time, and
											// execution falls through to the shot below.
											flame.put(e.getPlayer().getName(),
													System.currentTimeMillis());
										}
									}
								}
								// Reached when no cooldown applies or one has just expired. This
								// shot spends a use.
								World w = e.getPlayer().getWorld();
								// The same spawn point and sound as the other branches; after the
								// shot, one use is written back to the lore.
								Location loc = e.getPlayer().getEyeLocation().toVector()
										.add(e.getPlayer().getLocation().getDirection().multiply(2))
										.toLocation(e.getPlayer().getWorld(),
												e.getPlayer().getLocation().getYaw(),
												e.getPlayer().getLocation().getPitch());	
								e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.LAVA_POP, 4, 10);
								w.spawnEntity(loc, EntityType.FIREBALL);
								lore.set(line, "Uses: " + (uses - 1));
								meta.setLore(lore);
								// setItemMeta stores the edited lore on the held stack, so the new
								// count shows on it.
								is.setItemMeta(meta);
								e.getPlayer()
										.sendMessage(
												ChatColor.GREEN
														+ "[SuperSticks] You have "
														+ (uses - 1)
														+ " uses left for this SuperStick.");
							}
						}
					}
				}
				// Unrestricted shot. This happens when each feature is off, or bypassed by the
				// player's permission.
				if ((!ss.getConfig().getBoolean("Cooldowns.Enabled") || e
						.getPlayer().hasPermission("bypass.cooldowns"))
						&& (!ss.getConfig().getBoolean("Uses.Enabled") || e
								.getPlayer().hasPermission("bypass.uses"))) {
					// This shot costs nothing: no time goes into the flame map and no use is taken
					// from the lore.
					World w = e.getPlayer().getWorld();
					Location loc = e.getPlayer().getEyeLocation().toVector()
							.add(e.getPlayer().getLocation().getDirection().multiply(2))
							.toLocation(e.getPlayer().getWorld(),
									e.getPlayer().getLocation().getYaw(),
									e.getPlayer().getLocation().getPitch());	
					e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.LAVA_POP, 4, 10);
					w.spawnEntity(loc, EntityType.FIREBALL);
				}
			} else {
				// A player without supersticks.flame only gets this message, and no branch runs.
				e.getPlayer().sendMessage(
						ChatColor.RED
								+ "[SuperSticks] You don't have permission to use this SuperStick!");
			}

		}
	}
}
