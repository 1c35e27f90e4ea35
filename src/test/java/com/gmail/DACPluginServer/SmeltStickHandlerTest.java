/*
 * Checks the Smelt Stick end to end: crafted and used on sand, then used on a block it can't
 * smelt.
 */
package com.gmail.DACPluginServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SmeltStickHandlerTest {

	@Test
	public void sandBecomesGlassAndAUseIsCounted() throws Exception {
		// Sets sand (12) at 0,63,3; the craft grid is given row by row, with "-" for an empty
		// slot.
		String out = new StandIn(StandIn.config(true, false)).run("join Steve", "perm Steve supersticks.smelt", "block 0 63 3 12",
				"craft Steve - FURNACE - COAL STICK COAL - COAL -", "click Steve block 0 63 3");
		assertTrue(out, out.contains("Steve crafted STICK \"Smelt Stick\" [Uses: 2]"));
		assertTrue(out, out.contains("block 0,63,3 is now 20\nSteve: [SuperSticks] You have 1 uses left for this SuperStick."));
	}

	@Test
	public void aBlockThatCantBeSmeltedIsRefused() throws Exception {
		// The flat world is stone (1) below y 64, which is outside smelted's table, so the click
		// is refused and no use is spent.
		String out = new StandIn(StandIn.config(true, false)).run("join Steve", "perm Steve supersticks.smelt", "cmd Steve ss smelt",
				"click Steve block 0 63 3", "inv Steve");
		assertTrue(out, out.contains("Steve: [SuperSticks] You can only use this SuperStick on a block that can be smelted!"));
		assertFalse(out, out.contains("is now"));
		assertTrue(out, out.contains("0: STICK \"Smelt Stick\" [Uses: 2]"));
	}
}
