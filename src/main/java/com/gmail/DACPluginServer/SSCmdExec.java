/*
 * Handles the /ss command, for players only. With no argument it lists the stick types, with more
 * than one it prints usage, and a single valid type or RANDOM is passed to ss.u.addStick with the
 * player. Every branch for "ss" returns true, so the server never shows its own usage text; other
 * command names return false.
 */
package com.gmail.DACPluginServer;

import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SSCmdExec implements CommandExecutor {
	private SuperSticks ss;
	public SSCmdExec(SuperSticks ss) {
		this.ss = ss;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("ss")){
			if (sender instanceof Player) {
				Player p = (Player) sender;
				if(args.length < 1){
					p.sendMessage(ChatColor.RED + "Which SuperStick do you want?");
					p.sendMessage(ChatColor.BLUE + "Valid SuperStick types: ");
					p.sendMessage(ChatColor.BLUE + "CANNON, ENCHANT, FLAME, HIDING, LIGHTNING, SMELT, SNOW, SWAP, TAME, TELEPORT, WOOL, RANDOM");
					return true;
				}
				else if(args.length > 1){
					p.sendMessage(ChatColor.RED + "Too many arguments!");
					p.sendMessage(ChatColor.BLUE + "Proper usage: ");
					p.sendMessage(ChatColor.BLUE + "/ss <type>");
					return true;
				}
				else if(ss.u.isStickType(args[0])){
					if(args[0].equalsIgnoreCase("RANDOM")){
						Random r = new Random();
						// values() has 12 entries, so nextInt(11) returns 0 to 10 and never picks
						// index 11, which is RANDOM itself.
						int i = r.nextInt(StickEnum.values().length - 1);
						ss.u.addStick(StickEnum.values()[i].toString(), p);
						return true;
					}					
					ss.u.addStick(args[0], p);
					return true;	
				}
				else{
					p.sendMessage(ChatColor.RED + "Invalid SuperStick!");
					p.sendMessage(ChatColor.BLUE + "Valid SuperStick types: ");
					p.sendMessage(ChatColor.BLUE + "CANNON, ENCHANT, FLAME, HIDING, LIGHTNING, SMELT, SNOW, SWAP, TAME, TELEPORT, WOOL, RANDOM");
					return true;	
				}
			}
			else{
				sender.sendMessage("You must be a player to use /ss!");
				return true;
			}
		}
		return false;
	}
}
