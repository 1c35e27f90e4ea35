// Stand-in of the game server's API, not the real one: a mutable 3D vector.
package org.bukkit.util;

import org.bukkit.Location;
import org.bukkit.World;

public class Vector {
	public double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getY() {
		return y;
	}

	public Vector setY(double y) {
		this.y = y;
		return this;
	}

	public Vector multiply(double m) {
		x *= m;
		y *= m;
		z *= m;
		return this;
	}

	public Vector add(Vector v) {
		x += v.x;
		y += v.y;
		z += v.z;
		return this;
	}

	public Location toLocation(World world, float yaw, float pitch) {
		return new Location(world, x, y, z, yaw, pitch);
	}

	@Override
	public String toString() {
		return format(x, y, z);
	}

	/** "0.5,65.62,0": each value to two decimals, whole numbers without them. */
	public static String format(double... values) {
		StringBuilder s = new StringBuilder();
		for (double v : values) {
			double r = Math.round(v * 100) / 100.0;
			s.append(s.length() > 0 ? "," : "").append(r == (long) r ? Long.toString((long) r) : Double.toString(r));
		}
		return s.toString();
	}
}
