// Stand-in of the game server's API, not the real one: a flat world, stone below y 64 and air
// above, unless a block was set.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.block.Block;

public class World {
	/** Block type ids that differ from the flat world, by "x,y,z". */
	public final Map<String, Integer> blocks = new HashMap<String, Integer>();

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public <T extends Entity> T spawn(Location location, Class<T> type) {
		try {
			return add(type.getDeclaredConstructor().newInstance(), location);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public Entity spawnEntity(Location location, EntityType type) {
		return add(new Entity(type.name()), location);
	}

	public <T extends Entity> T add(T entity, Location location) {
		System.out.println("spawned " + entity + " at " + location);
		return entity;
	}

	public void strikeLightning(Location location) {
		System.out.println("lightning at " + location);
	}
}
