// Stand-in of the game server's API, not the real one: an online player.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class Player extends CommandSender {
	public Location location;
	public final Set<String> permissions = new HashSet<String>();
	private final Set<Player> hidden = new HashSet<Player>();
	private final PlayerInventory inventory = new PlayerInventory();

	public Player(String name, Location location) {
		super(name);
		this.location = location;
	}

	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public ItemStack getItemInHand() {
		return inventory.contents[inventory.held];
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Location getLocation() {
		return location;
	}

	public Location getEyeLocation() {
		return new Location(getWorld(), location.x, location.y + 1.62, location.z, location.yaw, location.pitch);
	}

	public World getWorld() {
		return location.getWorld();
	}

	public void teleport(Location to) {
		location = to;
		System.out.println(getName() + " teleported to " + to);
	}

	public void playSound(Location at, Sound sound, float volume, float pitch) {
		System.out.println("sound " + sound + " at " + at + " for " + getName());
	}

	/**
	 * Walks from the eyes along the look direction to the first block that isn't see-through
	 * (with a null set only air is), or to the last one reached at max blocks (0 means 100).
	 */
	public Block getTargetBlock(HashSet<Byte> transparent, int max) {
		Vector at = getEyeLocation().toVector(), step = location.getDirection().multiply(0.05);
		Block block = null;
		for (int i = 0; i <= (max == 0 ? 100 : max) * 20; i++, at.add(step)) {
			block = getWorld().getBlockAt((int) Math.floor(at.x), (int) Math.floor(at.y), (int) Math.floor(at.z));
			int id = block.getTypeId();
			if (transparent == null ? id != 0 : !transparent.contains((byte) id)) {
				break;
			}
		}
		return block;
	}

	public <T extends Entity> T launchProjectile(Class<T> type) {
		T projectile = getWorld().spawn(getEyeLocation(), type);
		projectile.setVelocity(location.getDirection());
		return projectile;
	}

	public boolean canSee(Player player) {
		return !hidden.contains(player);
	}

	/** As on the real server, a player can't hide from himself. */
	public void hidePlayer(Player player) {
		if (player != this && hidden.add(player)) {
			System.out.println(getName() + " can no longer see " + player.getName());
		}
	}

	public void showPlayer(Player player) {
		if (hidden.remove(player)) {
			System.out.println(getName() + " can see " + player.getName() + " again");
		}
	}
}
