// Stand-in of the game server's API, not the real one: the item types that the plug-in names.
package org.bukkit;

public enum Material {
	APPLE, BLAZE_POWDER, BOOK, COAL, DIAMOND, ENDER_PEARL, FURNACE, GLASS, GLOWSTONE_DUST,
	LAVA_BUCKET, LEATHER, REDSTONE, SADDLE, SNOW_BALL, STICK, SULPHUR, TNT, WATER_BUCKET, WOOL
}
