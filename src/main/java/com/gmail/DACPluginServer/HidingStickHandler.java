/*
 * Registers a crafting recipe for a stick named "Hiding Stick" and, when a player right-clicks
 * with it, toggles that player's visibility for every online player. hidingStick builds the item
 * and adds its recipe, so it must run once at startup for the recipe to exist. The listener checks
 * the item, its display name and the permission, then uses the config flags and bypass permissions
 * to choose one path. Per-player cooldown times live in the hide map, and each stick keeps its
 * remaining count in a "Uses: N" lore line.
 */
package com.gmail.DACPluginServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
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

public class HidingStickHandler implements Listener {
	/**
	 * Maps player name to the time of last use in ms; an expired entry is replaced by a later
	 * click, not removed by a timer.
	 */
	HashMap<String, Long> hide = new HashMap<String, Long>();
	private SuperSticks ss;
	public HidingStickHandler(SuperSticks ss) {
		this.ss = ss;
	}
	/**
	 * A "Uses: N" lore line is added only when Uses.Enabled is true, and the recipe result is a
	 * copy of this stack. Sticks crafted while uses are off carry no lore, so the uses loop in the
	 * click handler skips them.
	 */
	public void hidingStick(){ //hidingStick
		ItemStack i = new ItemStack(Material.STICK);
		ItemMeta meta = i.getItemMeta();
		meta.setDisplayName("Hiding Stick");
		if(ss.getConfig().getBoolean("Uses.Enabled") == true){
			int uses = ss.getConfig().getInt("HidingStick.Uses");
			List<String> lore = new ArrayList<String>();
			lore.add("Uses: " + uses);
			meta.setLore(lore);
		}
		i.setItemMeta(meta);

		ShapedRecipe recipe = new ShapedRecipe(new ItemStack(i));
		// Glass goes above and below, redstone to the left and glowstone dust to the right of a
		// plain stick in the centre.
		recipe.shape(
				" A ",
				"RSG",
				" A ");

		recipe.setIngredient('A', Material.GLASS);
		recipe.setIngredient('R', Material.REDSTONE);
		recipe.setIngredient('G', Material.GLOWSTONE_DUST);
		recipe.setIngredient('S', Material.STICK);
		ss.getServer().addRecipe(recipe);
	}
	@EventHandler
	public void hide(PlayerInteractEvent e){
		// Both air and block right-clicks count here, while the lightning and snow sticks react
		// only to air.
		if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK){ 
			//hide
			Player p = e.getPlayer();
			if(p.getItemInHand() != null && p.getItemInHand().hasItemMeta()){
				if(p.getItemInHand().getType() == Material.STICK){
					if("Hiding Stick".equals(p.getItemInHand().getItemMeta().getDisplayName())) {
						if(p.hasPermission("supersticks.hiding")){
							// Let C mean cooldowns are enforced and U mean uses are enforced. This
							// block acts for C without U, the uses loop for U, and the final block
							// for neither, so each click takes exactly one path.
							if(ss.getConfig().getBoolean("Cooldowns.Enabled") && !p.hasPermission("bypass.cooldowns")){
								// With uses enabled and not bypassed the cooldown is checked inside
								// the uses loop below instead.
								if(ss.getConfig().getBoolean("Uses.Enabled") && !p.hasPermission("bypass.uses")){

								}else{
									if(hide.containsKey(p.getName())){ //cooldowns
										int cooldown = ss.getConfig().getInt("HidingStick.CooldownTime"); //cooldowns
										// Elapsed time is in whole seconds, rounded down: a use
										// 12,500 ms ago gives 12, and with a cooldown of 30 the
										// message says 18 more seconds. The event is not cancelled
										// here.
										long diff = (System.currentTimeMillis()-hide.get(e.getPlayer().getName()))/1000;
										if(diff<cooldown){
											e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] You have to wait another " + (cooldown - diff) + " seconds before using this SuperStick again!");
										}else{
											// An expired entry is cleared, so this click hides below.
											hide.remove(e.getPlayer().getName()); //cooldowns
										}
									}
									// This is also true right after the remove above, so an
									// expired cooldown acts like a first use: the player hides and
									// the timer restarts.
									if(!hide.containsKey(p.getName())){
										hide(p); //hide
										hide.put(e.getPlayer().getName(), System.currentTimeMillis()); //cooldowns
									}
								}
							}
							if(ss.getConfig().getBoolean("Uses.Enabled") && !e.getPlayer().hasPermission("bypass.uses")){
								ItemStack is = e.getPlayer().getItemInHand();
								ItemMeta meta = is.getItemMeta();
								List<String> lore = meta.getLore();
								// The loop looks for the "Uses:" line. A null lore, as on a stick
								// crafted with uses off, ends the loop at once.
								for (int line = 0;lore != null && line < lore.size();line++)
								{
									if(lore.get(line).contains("Uses:")){
										// "Uses: 5" becomes "5", parses to 5, and is written back
										// as "Uses: 4". Text that is not an integer after the
										// prefix makes parseInt throw NumberFormatException.
										int uses = Integer.parseInt(lore.get(line).replace("Uses: ", ""));
										if(uses != 0){
											if(ss.getConfig().getBoolean("Cooldowns.Enabled") && !p.hasPermission("bypass.cooldowns")){
												if(!hide.containsKey(p.getName())){
													hide(p); //hide
													lore.set(line, ("Uses: " + (uses-1)));
													meta.setLore(lore);
													is.setItemMeta(meta);
													hide.put(e.getPlayer().getName(), System.currentTimeMillis()); //cooldowns
													break;
												}else{
													int cooldown = ss.getConfig().getInt("HidingStick.CooldownTime"); //cooldowns
													long diff = (System.currentTimeMillis()-hide.get(e.getPlayer().getName()))/1000;
													if(diff<cooldown){
														e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] You have to wait another " + (cooldown - diff) + " seconds before using this SuperStick again!");
														e.setCancelled(true);
														break;
													}else{
														// Expired entry takes this use's time, and control falls
														// through to the decrement and hide below.
														hide.put(e.getPlayer().getName(), System.currentTimeMillis()); //cooldowns
													}
												}
											}
											// This is reached when no cooldown applies or after an
											// expired entry was renewed. The decrement only sticks
											// once setItemMeta stores the edited meta on the held
											// stack.
											lore.set(line, ("Uses: " + (uses-1)));
											meta.setLore(lore);
											is.setItemMeta(meta);
											hide(p); //hide
											e.getPlayer().sendMessage(ChatColor.GREEN + "[SuperSticks] You have " + (uses-1) + " uses left for this SuperStick.");
										}else{
											e.getPlayer().sendMessage(ChatColor.RED + "[SuperSticks] This SuperStick has no uses left!");
											e.setCancelled(true);
										}
									}
								}
							}
							// Each feature off or bypassed: hide on every click with no
							// bookkeeping.
							if((!ss.getConfig().getBoolean("Cooldowns.Enabled") || e.getPlayer().hasPermission("bypass.cooldowns")) && (!ss.getConfig().getBoolean("Uses.Enabled") || e.getPlayer().hasPermission("bypass.uses"))){
								hide(p); //hide
							}
						}else{
							p.sendMessage(ChatColor.RED + "[SuperSticks] You don't have permission to use this SuperStick!");
						}
					}
				}
			}
		}
	}

	/**
	 * Each viewer is flipped separately: a viewer who can see p loses sight of p, and one who
	 * can't sees p again, so mixed states stay mixed.
	 */
	public void hide(Player p){ //toggles visibility of p for every online player
		for(Player pl : Bukkit.getServer().getOnlinePlayers()){
			if(pl.canSee(p)){
				pl.hidePlayer(p);
			}else{
				pl.showPlayer(p);
			}
		}
	}
}
