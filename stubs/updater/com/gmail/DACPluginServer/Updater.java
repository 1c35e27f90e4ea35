/*
 * Stand-in for the update checker shipped beside the plugin, which no registry serves: it asks a
 * files API for the newest file of a project id and compares that file's version with the
 * plugin's own. The API's address is the system property updater.url, by default
 * http://localhost:8000/servermods/files; it is asked with ?projectIds=<id> and answers a JSON
 * array of objects with a "name" such as "SuperSticks v1.2", oldest first. Nothing is downloaded.
 */
package com.gmail.DACPluginServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Updater {

	public enum UpdateType {
		NO_DOWNLOAD
	}

	public enum UpdateResult {
		UPDATE_AVAILABLE, NO_UPDATE, FAILED
	}

	private UpdateResult result;
	private String latestName;

	/**
	 * Runs the check. An address that can't be reached or an answer that can't be read gives
	 * FAILED and one warning in the plugin's log.
	 */
	public Updater(JavaPlugin plugin, int id, File file, UpdateType type, boolean announce) {
		try {
			URLConnection connection = new URL(System.getProperty("updater.url", "http://localhost:8000/servermods/files") + "?projectIds=" + id).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			List<?> files;
			try (InputStream in = connection.getInputStream()) {
				files = new Yaml().load(in); // JSON is read as YAML
			}
			latestName = (String) ((Map<?, ?>) files.get(files.size() - 1)).get("name");
			result = isNewer(version(latestName), version(plugin.getDescription().getVersion())) ? UpdateResult.UPDATE_AVAILABLE : UpdateResult.NO_UPDATE;
		} catch (Exception e) {
			result = UpdateResult.FAILED;
			plugin.getLogger().warning("The update check failed: " + e);
		}
	}

	/** The first run of dotted numbers: "SuperSticks v1.2" gives 1, 2. */
	private static String[] version(String name) {
		Matcher m = Pattern.compile("\\d+(\\.\\d+)*").matcher(name);
		if (!m.find()) {
			throw new IllegalArgumentException("no version in " + name);
		}
		return m.group().split("\\.");
	}

	/** Part by part as numbers, a missing part as 0: 1.10 is newer than 1.9. */
	private static boolean isNewer(String[] latest, String[] current) {
		for (int i = 0; i < Math.max(latest.length, current.length); i++) {
			long a = i < latest.length ? Long.parseLong(latest[i]) : 0, b = i < current.length ? Long.parseLong(current[i]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}

	public UpdateResult getResult() {
		return result;
	}

	public String getLatestName() {
		return latestName;
	}
}
