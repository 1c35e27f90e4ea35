/*
 * Registers a recipe for a stick named "Lightning Stick" and, when a player right-clicks air with
 * it, strikes lightning at the block they are looking at. lightningStick must run once at startup
 * to add the recipe. The listener checks the item, its name and the permission, then picks a path
 * from Cooldowns.Enabled, Uses.Enabled and the two bypass permissions. Last strike times are kept
 * per player name in the lightning map. Remaining uses live on the item as a "Uses: N" lore line
 * that each strike rewrites.
 */
package com.gmail.DACPluginServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class LightningStickHandler implements Listener {
	/**
	 * Maps player name to the ms time of the last strike; a later click replaces an expired entry.
	 */
	HashMap<String, Long> lightning = new HashMap<String, Long>();
	private SuperSticks ss;
	public LightningStickHandler(SuperSticks ss) {
		this.ss = ss;
	}
	/**
	 * Lore with the starting count from LightningStick.Uses is added only while uses are enabled,
	 * and the recipe result is a copy of this stack.
	 */
	public void lightningStick(){ //lightningStick
		ItemStack lightningStick = new ItemStack(Material.STICK);
		ItemMeta meta = lightningStick.getItemMeta();
		meta.setDisplayName("Lightning Stick");
		if(ss.getConfig().getBoolean("Uses.Enabled") == true){
			int uses = ss.getConfig().getInt("LightningStick.Uses");
			List<String> lore = new ArrayList<String>();
			lore.add("Uses: " + uses);
			meta.setLore(lore);
		}
		lightningStick.setItemMeta(meta);

		ShapedRecipe recipe = new ShapedRecipe(new ItemStack(lightningStick));
		// Four glowstone dust form a plus shape around a plain stick in the centre.
		recipe.shape(
				" I ",
				"ISI",
				" I ");

		recipe.setIngredient('I', Material.GLOWSTONE_DUST);
		recipe.setIngredient('S', Material.STICK);
		ss.getServer().addRecipe(recipe);
	}
	@EventHandler
	public void lightning(PlayerInteractEvent e) { //lightning
		// Only clicks into air fire; right-clicks on blocks are ignored.
		if(e.getAction() == Action.RIGHT_CLICK_AIR){
			if(e.getPlayer().getItemInHand() != null && e.getPlayer().getItemInHand().hasItemMeta() && e.getPlayer().getItemInHand().getType().equals(Material.STICK) && "Lightning Stick".equals(e.getPlayer().getItemInHand().getItemMeta().getDisplayName())){
				if(e.getPlayer().hasPermission("supersticks.lightning")){
					// This block acts when cooldowns apply and uses do not. The uses loop covers
					// every case where uses are enforced, and the final block covers the case
					// where neither applies, so each click takes exactly one path.
					if(ss.getConfig().getBoolean("Cooldowns.Enabled") && !e.getPlayer().hasPermission("bypass.cooldowns")) {
						// When uses are enabled and not bypassed the cooldown is handled in the uses
						// loop.
						if(ss.getConfig().getBoolean("Uses.Enabled") && !e.getPlayer().hasPermission("bypass.uses")){

						}else{
							if(lightning.containsKey(e.getPlayer().getName())){ //cooldowns
								int cooldown = ss.getConfig().getInt("LightningStick.CooldownTime"); //cooldowns
								// Dividing the millisecond difference by 1000 rounds down: 4,999
								// ms gives 4, so with a cooldown of 5 the player is told to wait 1
								// more second.
								long diff = (System.currentTimeMillis()-lightning.get(e.getPlayer().getName()))/1000;
								if(diff<cooldown){
									e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] You have to wait another " + (cooldown - diff) + " seconds before using this SuperStick again!");
								}else{
									// An expired entry is cleared, so this click strikes below.
									lightning.remove(e.getPlayer().getName()); //cooldowns
								}
							}
							if(!lightning.containsKey(e.getPlayer().getName())){
								Player player = e.getPlayer();
								// getTargetBlock(null, 35) traces the player's line of sight up to
								// 35 blocks, and the strike lands at that block's location.
								player.getWorld().strikeLightning(player.getTargetBlock(null, 35).getLocation()); //lightning
								lightning.put(e.getPlayer().getName(), System.currentTimeMillis()); //cooldowns
							}
						}
					}
					if(ss.getConfig().getBoolean("Uses.Enabled") && !e.getPlayer().hasPermission("bypass.uses")){
						ItemStack is = e.getPlayer().getItemInHand();
						ItemMeta meta = is.getItemMeta();
						List<String> lore = meta.getLore();
						// The null check in the loop condition means a stick without lore does
						// nothing on this path.
						for (int line = 0;lore != null && line < lore.size();line++)
						{
							if(lore.get(line).contains("Uses:")){
								// Stripping "Uses: " and parsing the rest turns "Uses: 3" into 3,
								// and the line is rewritten as "Uses: 2".
								int uses = Integer.parseInt(lore.get(line).replace("Uses: ", ""));
								// A count of 0 goes to the else branch, which refuses the strike,
								// cancels the event and stops scanning.
								if(uses != 0){
									if(ss.getConfig().getBoolean("Cooldowns.Enabled") && !e.getPlayer().hasPermission("bypass.cooldowns")){
										// No stored time means no cooldown is running. This branch
										// strikes, decrements, records the time and breaks, so the
										// shared decrement below is not reached.
										if(!lightning.containsKey(e.getPlayer().getName())){
											Player player = e.getPlayer();
											player.getWorld().strikeLightning(player.getTargetBlock(null, 35).getLocation()); //lightning
											lore.set(line, ("Uses: " + (uses-1)));
											meta.setLore(lore);
											is.setItemMeta(meta);
											e.getPlayer().sendMessage(ChatColor.GREEN + "[SuperSticks] You have " + (uses-1) + " uses left for this SuperStick.");
											lightning.put(e.getPlayer().getName(), System.currentTimeMillis()); //cooldowns
											break;
										}else{
											int cooldown = ss.getConfig().getInt("LightningStick.CooldownTime"); //cooldowns
											long diff = (System.currentTimeMillis()-lightning.get(e.getPlayer().getName()))/1000;
											if(diff<cooldown){
												e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] You have to wait another " + (cooldown - diff) + " seconds before using this SuperStick again!");
												// Cancelling stops the click's default handling, and
												// the break ends the lore scan.
												e.setCancelled(true);
												break;
											}else{
												// The old entry takes this strike's time, and execution
												// continues to the decrement and strike below.
												lightning.put(e.getPlayer().getName(), System.currentTimeMillis()); //cooldowns
											}
										}
									}
									lore.set(line, ("Uses: " + (uses-1)));
									meta.setLore(lore);
									is.setItemMeta(meta);
									Player player = e.getPlayer();
									player.getWorld().strikeLightning(player.getTargetBlock(null, 35).getLocation()); //lightning
									e.getPlayer().sendMessage(ChatColor.GREEN + "[SuperSticks] You have " + (uses-1) + " uses left for this SuperStick.");
								}else{
									e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] This SuperStick has no uses left!");
									e.setCancelled(true);
									break;
								}
							}
						}
					}
					// Cooldowns and uses each off or bypassed: strike every click without
					// counting.
					if((!ss.getConfig().getBoolean("Cooldowns.Enabled") || e.getPlayer().hasPermission("bypass.cooldowns")) && (!ss.getConfig().getBoolean("Uses.Enabled") || e.getPlayer().hasPermission("bypass.uses"))){
						Player player = e.getPlayer();
						player.getWorld().strikeLightning(player.getTargetBlock(null, 35).getLocation()); //lightning
					}
				}else{
					e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] You don't have permission to use this SuperStick!");
				}
			}
		}
	}

}
