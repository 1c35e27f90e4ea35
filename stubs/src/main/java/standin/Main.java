// Stand-in host, not the real game server: run in a server folder, it loads each jar in plugins/,
// enables it, then plays the actions read from standard input, one a line, until "stop" or the
// end of input, and disables the plug-ins. What the plug-ins do is printed, a line a change.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main {
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			PluginDescriptionFile description;
			try (JarFile file = new JarFile(jar)) {
				description = new PluginDescriptionFile(file.getInputStream(file.getEntry("plugin.yml")));
			}
			ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Main.class.getClassLoader());
			JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
			plugin.init(server, description, jar);
			plugin.getLogger().info("Enabling " + description.getName() + " v" + description.getVersion());
			plugin.onEnable();
			plugins.add(plugin);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				act(server, line.trim().split("\\s+"));
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
		}
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	static void act(Server server, String[] a) throws Exception {
		Player p = server.players.get(a.length > 1 ? a[1] : "");
		if (p == null && a[0].matches("perm|cmd|give|hold|inv|craft|look|click")) {
			throw new IllegalArgumentException("no player " + (a.length > 1 ? a[1] : ""));
		}
		switch (a[0]) {
		case "":
			break;
		case "join":
			server.players.put(a[1], new Player(a[1], new Location(server.world, 0.5, 64, 0.5, 0, 0)));
			System.out.println(a[1] + " joined");
			break;
		case "perm":
			p.permissions.add(a[2]);
			break;
		case "cmd":
		case "console":
			CommandSender sender = a[0].equals("cmd") ? p : new CommandSender("CONSOLE");
			int at = a[0].equals("cmd") ? 2 : 1;
			Command command = server.commands.get(a[at]);
			// A command without an executor counts as unknown here, whereas the real server falls
			// back to the plug-in's own onCommand.
			if (command == null || command.executor == null) {
				sender.sendMessage("Unknown command");
			} else if (!command.executor.onCommand(sender, command, a[at], Arrays.copyOfRange(a, at + 1, a.length))) {
				sender.sendMessage(command.usage);
			}
			break;
		case "give":
			p.getInventory().addItem(new ItemStack(Material.valueOf(a[2])));
			break;
		case "hold":
			p.getInventory().held = Integer.parseInt(a[2]);
			break;
		case "inv":
			for (int i = 0; i < p.getInventory().contents.length; i++) {
				if (p.getInventory().contents[i] != null) {
					System.out.println(i + ": " + p.getInventory().contents[i]);
				}
			}
			break;
		case "craft":
			Material[] grid = new Material[9];
			for (int i = 0; i < 9; i++) {
				grid[i] = a[i + 2].equals("-") ? null : Material.valueOf(a[i + 2]);
			}
			ShapedRecipe recipe = server.recipes.stream().filter(r -> r.matches(grid)).findFirst().orElse(null);
			if (recipe == null) {
				System.out.println("no recipe");
			} else {
				ItemStack result = recipe.getResult();
				p.getInventory().addItem(result);
				System.out.println(p.getName() + " crafted " + result);
			}
			break;
		case "look":
			p.location.yaw = Float.parseFloat(a[2]);
			p.location.pitch = Float.parseFloat(a[3]);
			break;
		case "block":
			blockAt(server, a, 1).setTypeId(Integer.parseInt(a[4]));
			break;
		case "click":
			PlayerEvent event;
			if (a[2].equals("air")) {
				event = new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, p.getItemInHand(), null);
			} else if (a[2].equals("block")) {
				event = new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, p.getItemInHand(), blockAt(server, a, 3));
			} else {
				// A new entity of that kind beside the player.
				Location beside = new Location(server.world, p.location.x + 1, p.location.y, p.location.z, 0, 0);
				Entity entity = a[2].equals("sheep") ? server.world.spawn(beside, Sheep.class)
						: a[2].equals("horse") ? server.world.spawn(beside, Horse.class) : server.world.add(new Entity(a[2]), beside);
				event = new PlayerInteractEntityEvent(p, entity);
			}
			server.getPluginManager().callEvent(event);
			if (event.isCancelled()) {
				System.out.println("event cancelled");
			}
			break;
		case "wait":
			Thread.sleep((long) (Double.parseDouble(a[1]) * 1000));
			break;
		default:
			System.out.println("unknown action: " + a[0]);
		}
	}

	/** The block at the coordinates a[i], a[i + 1] and a[i + 2]. */
	static Block blockAt(Server server, String[] a, int i) {
		return server.world.getBlockAt(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
	}
}
