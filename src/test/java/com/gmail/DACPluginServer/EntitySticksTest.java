/*
 * Checks the Taming and Wool Sticks against the wrong animals, and the uses a crafted Wool Stick
 * carries.
 */
package com.gmail.DACPluginServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EntitySticksTest {

	@Test
	public void tamingAndWoolSticksRefuseOtherEntities() throws Exception {
		// Slot 0 holds the Taming Stick, tried on a pig and a sheep; hold 1 selects the Wool Stick
		// for a pig and a horse.
		String out = new StandIn(StandIn.config(false, false)).run("join Steve", "perm Steve supersticks.taming", "perm Steve supersticks.wool",
				"cmd Steve ss tame", "cmd Steve ss wool", "click Steve pig", "click Steve sheep", "hold Steve 1", "click Steve pig", "click Steve horse");
		assertTrue(out, out.contains("Steve: [SuperSticks] You can only use this SuperStick on a Horse!"));
		assertTrue(out, out.contains("Steve: [SuperSticks] You can only use this SuperStick on a Sheep!"));
		assertFalse(out, out.contains("tamed") || out.contains("sheared"));
	}

	@Test
	public void theCraftedWoolStickCarriesWoolStickUses() throws Exception {
		// Only WoolStick's Uses becomes 5, so the lore shows that key is the one read.
		String out = new StandIn(StandIn.config(true, false).replace("WoolStick: {Uses: 2", "WoolStick: {Uses: 5"))
				.run("join Steve", "craft Steve - WOOL - WOOL STICK WOOL - WOOL -");
		assertTrue(out, out.contains("Steve crafted STICK \"Wool Stick\" [Uses: 5]"));
	}
}
