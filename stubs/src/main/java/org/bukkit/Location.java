// Stand-in of the game server's API, not the real one: a position in a world, with a look
// direction.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
	private final World world;
	public double x, y, z;
	public float yaw, pitch;

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() {
		return world;
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public Vector toVector() {
		return new Vector(x, y, z);
	}

	/**
	 * Unit vector of the look direction: yaw 0 looks along +z, yaw 90 along -x, pitch 90 down.
	 */
	public Vector getDirection() {
		double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
		return new Vector(-Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
	}

	@Override
	public String toString() {
		return Vector.format(x, y, z);
	}
}
