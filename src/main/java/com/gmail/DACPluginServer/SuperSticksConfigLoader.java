package com.gmail.DACPluginServer;

/**
 * Fills an empty config.yml with the defaults in the plugin's jar. A file that already holds
 * keys is read as it stands, so the server owner's values win.
 */
public class SuperSticksConfigLoader {

	public static void load(SuperSticks ss) {
		if (ss.getConfig().getKeys(false).isEmpty()) {
			ss.saveResource("config.yml", true);
			ss.reloadConfig();
		}
	}

}
