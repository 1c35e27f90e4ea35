package com.gmail.DACPluginServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The plugin as the stand-in server loads it from its jar: enabling, /ss, crafting, and clicks with
 * an item that is no SuperStick.
 */
public class SuperSticksTest {

	@Test
	public void enableRegistersTheCommandListenersAndRecipes() throws Exception {
		String out = new StandIn(StandIn.config(false, false)).run();
		assertTrue(out, out.contains("command /ss runs SSCmdExec"));
		// One StickHandler listener per stick, matching the eleven names in StandIn.STICKS.
		assertEquals(out, 11, StandIn.count(out, "registered listener \\w+StickHandler"));
		for (String stick : StandIn.STICKS.split(" ")) {
			assertTrue(out, out.contains("added recipe for STICK \"" + stick + " Stick\""));
		}
		assertTrue(out, out.contains("[SuperSticks] SuperSticks has been enabled!"));
	}

	@Test
	public void ssGivesTheNamedStickAndAnswersOtherwise() throws Exception {
		// In order: a mixed-case type, no argument, two arguments, an unknown type, the console,
		// and "random"; only the first and the last add a stick.
		String out = new StandIn(StandIn.config(false, false)).run("join Steve", "cmd Steve ss fLaMe", "inv Steve",
				"cmd Steve ss", "cmd Steve ss flame snow", "cmd Steve ss wand", "console ss flame", "cmd Steve ss random", "inv Steve");
		assertTrue(out, out.contains("Steve: A Flame Stick has been added to your inventory!"));
		assertTrue(out, out.contains("0: STICK \"Flame Stick\"\n"));
		assertTrue(out, out.contains("Steve: Which SuperStick do you want?"));
		assertTrue(out, out.contains("Steve: Too many arguments!\nSteve: Proper usage: \nSteve: /ss <type>"));
		assertTrue(out, out.contains("Steve: Invalid SuperStick!\nSteve: Valid SuperStick types: "));
		assertTrue(out, out.contains("CONSOLE: You must be a player to use /ss!"));
		// The random stick lands in slot 1 and may be any of the eleven.
		assertTrue(out, out.matches("(?s).*\n1: STICK \"(" + StandIn.STICKS.replace(' ', '|') + ") Stick\"\n.*"));
		assertEquals(out, 2, StandIn.count(out, "has been added to your inventory"));
	}

	/** An enchanted stick has item meta but no name: no listener takes it for a SuperStick. */
	@Test
	public void anEnchantedStickWithoutANameIsNoSuperStick() throws Exception {
		// Slot 0 gets a plain stick and slot 1 the Enchanting Stick; slot 0 is then held for
		// clicks on air, a block, a horse and a sheep, and the final listing shows it without a
		// name.
		String out = new StandIn(StandIn.config(false, false)).run("join Steve", "perm Steve supersticks.enchanting", "give Steve STICK",
				"cmd Steve ss enchant", "hold Steve 1", "click Steve air", "hold Steve 0", "click Steve air",
				"click Steve air", "click Steve block 0 63 3", "click Steve horse", "click Steve sheep", "inv Steve");
		assertTrue(out, out.contains("\n0: STICK {"));
		assertFalse(out, out.contains("error") || out.contains("permission"));
	}

	@Test
	public void craftingTheRecipeGivesTheStick() throws Exception {
		// The second grid lacks the bottom powder, so no recipe matches and only one Flame Stick
		// reaches slot 0.
		String out = new StandIn(StandIn.config(false, false)).run("join Steve",
				"craft Steve - BLAZE_POWDER - BLAZE_POWDER STICK BLAZE_POWDER - BLAZE_POWDER -",
				"craft Steve - BLAZE_POWDER - BLAZE_POWDER STICK BLAZE_POWDER - - -", "inv Steve");
		assertTrue(out, out.contains("Steve crafted STICK \"Flame Stick\"\nno recipe\n0: STICK \"Flame Stick\"\n"));
	}
}
