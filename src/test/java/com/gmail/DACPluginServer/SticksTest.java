package com.gmail.DACPluginServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Each stick, given by /ss to Steve, who looks 45 degrees down along +z beside Alex: its use,
 * then the permission, uses, cooldown and bypass rules that all sticks share.
 */
@RunWith(Parameterized.class)
public class SticksTest {

	/** The type typed after /ss, the permission, what one use is, and what a use prints. */
	@Parameters(name = "{0}")
	public static Object[][] sticks() {
		// The last column is a regex counted by StandIn.count; its alternatives accept either
		// order of the horse's saddle and owner lines and either of two cannon velocities.
		return new Object[][] {
			{ "cannon", "cannon", "click Steve air", "spawned TNTPrimed#\\d+ at 0.5,64,0.5\nTNTPrimed#\\d+ velocity (0,-0.89,1.24|0,-0.71,0.71)" },
			{ "enchant", "enchanting", "click Steve air\nclick Steve air", "Steve: The enchantment \\w+, Level \\d has been added to your item!" },
			{ "flame", "flame", "click Steve air", "sound LAVA_POP at 0.5,64,0.5 for Steve\nspawned FIREBALL#\\d+ at 0.5,64.21,1.91" },
			{ "hiding", "hiding", "click Steve air", "Alex can (no longer see Steve|see Steve again)" },
			{ "lightning", "lightning", "click Steve air", "lightning at 0,63,2" },
			{ "smelt", "smelt", "block 0 63 3 12\nclick Steve block 0 63 3", "block 0,63,3 is now 20" },
			{ "snow", "snow", "click Steve air", "sound ITEM_PICKUP at 0.5,64,0.5 for Steve\nspawned Snowball#\\d+ at 0.5,65.62,0.5\nSnowball#\\d+ velocity 0,-0.71,0.71" },
			{ "swap", "swap", "click Steve block 0 63 4", "block 0,63,4 is now \\d+" },
			{ "tame", "taming", "click Steve horse", "(Horse#\\d+) adult\n\\1 tamed true\n(\\1 saddle SADDLE\n\\1 owner Steve|\\1 owner Steve\n\\1 saddle SADDLE)" },
			{ "teleport", "teleport", "click Steve air", "Steve teleported to ([\\d,]+)\nsound ENDERMAN_TELEPORT at \\1 for Steve" },
			{ "wool", "wool", "click Steve sheep", "Sheep#\\d+ sheared false" },
		};
	}

	private final String type, permission, use, done;

	public SticksTest(String type, String permission, String use, String done) {
		this.type = type;
		this.permission = permission;
		this.use = use;
		this.done = done;
	}

	private String play(boolean uses, boolean cooldowns, String permissions, String... steps) throws Exception {
		return play(StandIn.config(uses, cooldowns), permissions, steps);
	}

	/** Steve gets the stick and the permissions, then plays the steps; "use" stands for one use. */
	private String play(String config, String permissions, String... steps) throws Exception {
		List<String> actions = new ArrayList<String>(Arrays.asList("join Steve", "join Alex", "look Steve 0 45", "cmd Steve ss " + type));
		for (String node : permissions.split(" ")) {
			actions.add("perm Steve " + node);
		}
		for (String step : steps) {
			actions.add(step.equals("use") ? use : step);
		}
		// The listing printed last lets tests read the lore, such as "[Uses: 0]".
		actions.add("inv Steve");
		String out = new StandIn(config).run(actions.toArray(new String[0]));
		assertFalse(out, out.contains("error"));
		return out;
	}

	@Test
	public void eachUseDoesTheStickJob() throws Exception {
		String out = play(false, false, "supersticks." + permission, "use", "use");
		assertEquals(out, 2, StandIn.count(out, done));
	}

	@Test
	public void withoutThePermissionNothingHappens() throws Exception {
		// The bypass permissions lift limits but don't grant use: without the stick's own node the
		// click is refused and nothing happens.
		String out = play(false, false, "bypass.uses bypass.cooldowns", "use");
		assertTrue(out, out.contains("You don't have permission to use this SuperStick!"));
		assertEquals(out, 0, StandIn.count(out, done));
	}

	@Test
	public void usesCountDownToNone() throws Exception {
		// With Uses 2, the third use finds "Uses: 0", is cancelled and leaves the lore at 0.
		String out = play(true, false, "supersticks." + permission, "use", "use", "use");
		assertEquals(out, 2, StandIn.count(out, done));
		assertTrue(out, out.contains("Steve: [SuperSticks] You have 0 uses left for this SuperStick."));
		assertTrue(out, out.contains("Steve: [SuperSticks] This SuperStick has no uses left!\nevent cancelled"));
		assertTrue(out, out.contains("[Uses: 0]"));
	}

	@Test
	public void aUseWithinTheCooldownIsRefused() throws Exception {
		// The second use comes at once, so the whole seconds elapsed are 0 and the message says 1.
		String out = play(false, true, "supersticks." + permission, "use", "use");
		assertEquals(out, 1, StandIn.count(out, done));
		assertTrue(out, out.contains("Steve: [SuperSticks] You have to wait another 1 "));
	}

	/**
	 * A use within the cooldown spends nothing, and each click is told to wait once; the use after
	 * the cooldown starts it again.
	 */
	@Test
	public void withUsesAndCooldownsARefusedUseSpendsNone() throws Exception {
		// Every stick's Uses becomes 3. The steps are: use, refused use, a listing showing [Uses:
		// 2], a 1.1 s wait past the 1 s cooldown, use, refused use.
		String out = play(StandIn.config(true, true).replace("Uses: 2", "Uses: 3"), "supersticks." + permission,
				"use", "use", "inv Steve", "wait 1.1", "use", "use");
		// Output up to the first listing, which covers only the first pair of uses.
		String first = out.substring(0, out.indexOf("\n0: "));
		assertEquals(out, 1, StandIn.count(first, done));
		assertTrue(out, out.contains("[Uses: 2]") && out.contains("[Uses: 1]"));
		assertEquals(out, 2, StandIn.count(out, done));
		// Two refused uses, each printing the wait once per click of its use; the enchant use is
		// two clicks, so for it 4 are expected.
		assertEquals(out, 2 * StandIn.count(use, "click"), StandIn.count(out, "You have to wait another"));
	}

	/** bypass.uses alone leaves the cooldown, and bypass.cooldowns alone lifts it. */
	@Test
	public void eachBypassAloneLiftsItsOwnLimit() throws Exception {
		// With bypass.uses, only the cooldown applies: the second use is refused and the lore
		// stays at 2.
		String out = play(true, true, "supersticks." + permission + " bypass.uses", "use", "use");
		assertEquals(out, 1, StandIn.count(out, done));
		assertTrue(out, out.contains("You have to wait another") && out.contains("[Uses: 2]"));
		// With bypass.cooldowns and uses off, both uses run back to back.
		out = play(false, true, "supersticks." + permission + " bypass.cooldowns", "use", "use");
		assertEquals(out, 2, StandIn.count(out, done));
	}

	@Test
	public void bothBypassesLiftUsesAndCooldown() throws Exception {
		// Three uses with Uses 2 all run, and neither the count message nor the cooldown message
		// appears.
		String out = play(true, true, "supersticks." + permission + " bypass.uses bypass.cooldowns", "use", "use", "use");
		assertEquals(out, 3, StandIn.count(out, done));
		assertFalse(out, out.contains("uses left"));
		assertFalse(out, out.contains("wait"));
	}
}
