/*
 * Adds the recipe for a stick named "Snow Stick" and, when a player right-clicks air with it,
 * plays a sound and throws a snowball from that player. snowStick must run once at startup so the
 * recipe is registered. The listener checks the item type, display name and the supersticks.snow
 * permission. It then lets the Cooldowns.Enabled and Uses.Enabled flags, together with the bypass
 * permissions, pick one of three paths. The snow map holds each player's last throw time by name,
 * and the remaining count sits on the stick as a "Uses: N" lore line rewritten after each throw.
 */
package com.gmail.DACPluginServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class SnowStickHandler implements Listener {
	/**
	 * Maps player name to the ms time of the last throw; entries are replaced by later clicks once
	 * expired.
	 */
	HashMap<String, Long> snow = new HashMap<String, Long>();
	private SuperSticks ss;
	public SnowStickHandler(SuperSticks ss) {
		this.ss = ss;
	}
	/**
	 * Lore holding the SnowStick.Uses count is attached only when uses are enabled. Sticks made
	 * otherwise carry none, and the uses path later skips them.
	 */
	public void snowStick(){ //snowStick
		ItemStack snowStick = new ItemStack(Material.STICK);
		ItemMeta meta = snowStick.getItemMeta();
		meta.setDisplayName("Snow Stick");
		if(ss.getConfig().getBoolean("Uses.Enabled") == true){
			int uses = ss.getConfig().getInt("SnowStick.Uses");
			List<String> lore = new ArrayList<String>();
			lore.add("Uses: " + uses);
			meta.setLore(lore);
		}
		snowStick.setItemMeta(meta);

		ShapedRecipe recipe = new ShapedRecipe(new ItemStack(snowStick));
		recipe.shape(
				" I ",
				"ISI",
				" I ");

		// Four snowballs around a central stick form the plus-shaped recipe.
		recipe.setIngredient('I', Material.SNOW_BALL);
		recipe.setIngredient('S', Material.STICK);
		ss.getServer().addRecipe(recipe);
	}
	@EventHandler
	public void snow(PlayerInteractEvent e) { //snow
		if(e.getAction() == Action.RIGHT_CLICK_AIR){
			if(e.getPlayer().getItemInHand() != null && e.getPlayer().getItemInHand().hasItemMeta() && e.getPlayer().getItemInHand().getType().equals(Material.STICK) && "Snow Stick".equals(e.getPlayer().getItemInHand().getItemMeta().getDisplayName())){
				if(e.getPlayer().hasPermission("supersticks.snow")){
					// The player is fetched once here because every path below plays the sound at,
					// and launches from, this player.
					Player player = e.getPlayer();
					// This block runs only when cooldowns are enforced and uses are not. The uses
					// branch handles every case with uses enforced and the closing block handles
					// neither, so each click follows exactly one path.
					if(ss.getConfig().getBoolean("Cooldowns.Enabled") && !e.getPlayer().hasPermission("bypass.cooldowns")) {
						// With uses enabled and not bypassed, cooldown checks happen inside the uses
						// branch.
						if(ss.getConfig().getBoolean("Uses.Enabled") && !e.getPlayer().hasPermission("bypass.uses")){
						}else{
							if(snow.containsKey(e.getPlayer().getName())){ //cooldowns
								int cooldown = ss.getConfig().getInt("SnowStick.CooldownTime"); //cooldowns
								// Whole seconds since the last throw, rounded down: 9,800 ms gives
								// 9, and a cooldown of 10 leaves 1 second in the message. The
								// event stays uncancelled.
								long diff = (System.currentTimeMillis()-snow.get(e.getPlayer().getName()))/1000;
								if(diff<cooldown){
									e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] You have to wait another " + (cooldown - diff) + " seconds before using this SuperStick again!");
								}else{
									// An expired entry is cleared, so this click throws below.
									snow.remove(e.getPlayer().getName()); //cooldowns
								}
							}
							// This is also true right after an expired entry was removed, so that
							// click throws and records a fresh time.
							if(!snow.containsKey(e.getPlayer().getName())){
								player.playSound(e.getPlayer().getLocation(), Sound.ITEM_PICKUP, 10, 10); //snow
								player.launchProjectile(Snowball.class); //snow
								snow.put(e.getPlayer().getName(), System.currentTimeMillis()); //cooldowns
							}
						}
					}
					if(ss.getConfig().getBoolean("Uses.Enabled") && !e.getPlayer().hasPermission("bypass.uses")){
						ItemStack is = e.getPlayer().getItemInHand();
						ItemMeta meta = is.getItemMeta();
						List<String> lore = meta.getLore();
						for (int line = 0;lore != null && line < lore.size();line++)
						{
							if(lore.get(line).contains("Uses:")){
								// "Uses: 7" parses as 7 and is rewritten as "Uses: 6". Non-numeric
								// text left after removing "Uses: " makes parseInt throw
								// NumberFormatException.
								int uses = Integer.parseInt(lore.get(line).replace("Uses: ", ""));
								if(uses != 0){
									if(ss.getConfig().getBoolean("Cooldowns.Enabled") && !e.getPlayer().hasPermission("bypass.cooldowns")){
										// With no stored time, this branch throws, decrements,
										// stores the time and breaks, so the shared throw and
										// decrement after this block do not run a second time.
										if(!snow.containsKey(e.getPlayer().getName())){
											player.playSound(e.getPlayer().getLocation(), Sound.ITEM_PICKUP, 10, 10); //snow
											player.launchProjectile(Snowball.class); //snow
											lore.set(line, ("Uses: " + (uses-1)));
											meta.setLore(lore);
											is.setItemMeta(meta);
											e.getPlayer().sendMessage(ChatColor.GREEN + "[SuperSticks] You have " + (uses-1) + " uses left for this SuperStick.");
											snow.put(e.getPlayer().getName(), System.currentTimeMillis()); //cooldowns
											break;
										}else{
											int cooldown = ss.getConfig().getInt("SnowStick.CooldownTime"); //cooldowns
											long diff = (System.currentTimeMillis()-snow.get(e.getPlayer().getName()))/1000;
											if(diff<cooldown){
												e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] You have to wait another " + (cooldown - diff) + " seconds before using this SuperStick again!");
												e.setCancelled(true);
												break;
											}else{
												// Expired entry takes this throw's time; control continues
												// to the throw and decrement below.
												snow.put(e.getPlayer().getName(), System.currentTimeMillis()); //cooldowns
											}
										}
									}
									// Reached when cooldowns are not enforced or after an expired
									// time was refreshed. The lore change only takes effect once
									// setItemMeta stores the edited meta on the held stack.
									player.playSound(e.getPlayer().getLocation(), Sound.ITEM_PICKUP, 10, 10); //snow
									player.launchProjectile(Snowball.class); //snow
									lore.set(line, ("Uses: " + (uses-1)));
									meta.setLore(lore);
									is.setItemMeta(meta);
									e.getPlayer().sendMessage(ChatColor.GREEN + "[SuperSticks] You have " + (uses-1) + " uses left for this SuperStick.");
								}else{
									e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] This SuperStick has no uses left!");
									// Cancelling stops the normal result of the click when the
									// count is 0, and the break stops the scan.
									e.setCancelled(true);
									break;
								}
							}
						}
					}
					// Cooldowns and uses each off or bypassed: throw every click with nothing
					// recorded.
					if((!ss.getConfig().getBoolean("Cooldowns.Enabled") || e.getPlayer().hasPermission("bypass.cooldowns")) && (!ss.getConfig().getBoolean("Uses.Enabled") || e.getPlayer().hasPermission("bypass.uses"))){
						player.playSound(e.getPlayer().getLocation(), Sound.ITEM_PICKUP, 10, 10); //snow
						player.launchProjectile(Snowball.class); //snow
					}
				}else{
					e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] You don't have permission to use this SuperStick!");
				}
			}
		}
	}

}
