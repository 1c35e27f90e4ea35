/*
 * Checks config.yml handling at enable: defaults on first start, the owner's values kept, and an
 * outdated file emptied so that the next start writes the defaults.
 */
package com.gmail.DACPluginServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

public class SuperSticksConfigLoaderTest {

	@Test
	public void firstEnableWritesTheDefaults() throws Exception {
		// A null config leaves plugins/SuperSticks without a config.yml.
		StandIn server = new StandIn(null);
		String out = server.run();
		assertTrue(out, out.contains("config.yml not found! Generating..."));
		assertFalse(out, out.contains("Outdated"));
		Map<String, Map<String, Object>> config = new Yaml().load(Files.readString(new File(server.dir, "plugins/SuperSticks/config.yml").toPath()));
		assertEquals(true, config.get("UpdatedConfig").get("x"));
		assertEquals(true, config.get("Update").get("Enabled"));
		assertEquals(false, config.get("Uses").get("Enabled"));
		assertEquals(true, config.get("Cooldowns").get("Enabled"));
		for (String stick : StandIn.STICKS.split(" ")) {
			// Each stick's section in the written defaults holds Uses 10 and CooldownTime 5.
			assertEquals(stick, Map.of("Uses", 10, "CooldownTime", 5), config.get(stick + "Stick"));
		}
	}

	@Test
	public void theOwnersValuesWin() throws Exception {
		String out = new StandIn(StandIn.config(true, false).replace("FlameStick: {Uses: 2", "FlameStick: {Uses: 7"))
				.run("join Steve", "cmd Steve ss flame", "inv Steve");
		assertTrue(out, out.contains("0: STICK \"Flame Stick\" [Uses: 7]"));
	}

	@Test
	public void anOutdatedConfigIsEmptiedAndTheNextEnableWritesTheDefaults() throws Exception {
		// UpdatedConfig.x set to false marks the file as outdated.
		StandIn server = new StandIn(StandIn.config(false, false).replace("x: true", "x: false"));
		File config = new File(server.dir, "plugins/SuperSticks/config.yml");
		String out = server.run();
		assertTrue(out, out.contains("[SuperSticks] Outdated config.yml! Regenerating..."));
		assertEquals(0, config.length());
		// A second start in the same folder finds the emptied file and writes the defaults, with x
		// true again.
		out = server.run();
		assertFalse(out, out.contains("Outdated"));
		assertTrue(Files.readString(config.toPath()).contains("UpdatedConfig:\n  x: true"));
	}
}
