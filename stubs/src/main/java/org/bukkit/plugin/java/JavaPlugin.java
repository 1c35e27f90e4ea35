// Stand-in of the game server's API, not the real one: the base class of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private File file, dataFolder;
	private Logger logger;
	private FileConfiguration config;

	/**
	 * The host's part: what the server hands a plug-in before onEnable. Its commands come from
	 * plugin.yml, its data folder is plugins/<name>, and its log lines start with [<name>].
	 */
	public final void init(Server server, PluginDescriptionFile description, File file) {
		this.server = server;
		this.description = description;
		this.file = file;
		dataFolder = new File("plugins", description.getName());
		String prefix = "[" + description.getName() + "] ";
		logger = new Logger(description.getName(), null) {
			@Override
			public void log(LogRecord record) {
				System.out.println(prefix + record.getMessage());
			}
		};
		description.getCommands().forEach((name, settings) -> server.commands.put(name, new Command(name, String.valueOf(settings.get("usage")))));
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getFile() {
		return file;
	}

	public Command getCommand(String name) {
		return server.commands.get(name);
	}

	/** Read from plugins/<name>/config.yml on the first call, and kept until reloadConfig. */
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = new FileConfiguration(new File(dataFolder, "config.yml"));
	}

	/** Copies a file of the plug-in's jar into its data folder. */
	public void saveResource(String path, boolean replace) {
		File out = new File(dataFolder, path);
		if (out.exists() && !replace) {
			return;
		}
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
			Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			logger.severe("Could not save " + path + ": " + e);
		}
	}
}
