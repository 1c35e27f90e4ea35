// Stand-in of the game server's API, not the real one: the server, its players, world, commands
// and recipes.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;

public class Server {
	public final World world = new World();
	public final Map<String, Player> players = new LinkedHashMap<String, Player>();
	public final Map<String, Command> commands = new HashMap<String, Command>();
	public final List<ShapedRecipe> recipes = new ArrayList<ShapedRecipe>();
	private final PluginManager pluginManager = new PluginManager();

	public Server() {
		Bukkit.server = this;
	}

	/**
	 * In this stub, addRecipe returns nothing and prints the result, unlike Bukkit's addRecipe,
	 * which returns a boolean.
	 */
	public void addRecipe(ShapedRecipe recipe) {
		recipes.add(recipe);
		System.out.println("added recipe for " + recipe.getResult());
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}
}
