// Stand-in of the game server's API, not the real one: one block of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getTypeId() {
		return world.blocks.getOrDefault(key(), y < 64 ? 1 : 0);
	}

	public void setTypeId(int id) {
		world.blocks.put(key(), id);
		System.out.println("block " + key() + " is now " + id);
	}

	public Location getLocation() {
		return new Location(world, x, y, z, 0, 0);
	}

	private String key() {
		return x + "," + y + "," + z;
	}
}
