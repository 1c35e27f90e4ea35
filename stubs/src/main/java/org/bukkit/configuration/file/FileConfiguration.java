// Stand-in of the game server's API, not the real one: a YAML config file, read by dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private Map<?, ?> root = new HashMap<Object, Object>();

	/** An absent or empty file gives a config without keys. */
	public FileConfiguration(File file) {
		try (Reader in = new FileReader(file)) {
			Object yaml = new Yaml().load(in);
			if (yaml instanceof Map) {
				root = (Map<?, ?>) yaml;
			}
		} catch (IOException e) {
			// no file: no keys
		}
	}

	/** The top-level keys; deep keys are not listed by the stand-in. */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new TreeSet<String>();
		for (Object key : root.keySet()) {
			keys.add(String.valueOf(key));
		}
		return keys;
	}

	/** "Uses.Enabled" is the key Enabled under the key Uses; a missing path is null. */
	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
}
