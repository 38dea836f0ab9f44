// Stand-in for the game server's API.
package org.bukkit.block;

import org.bukkit.*;
import org.bukkit.event.block.BlockPhysicsEvent;

public class Block {
	private static final int[][] SIDES = {{1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private byte data;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	public byte getData() {
		return data;
	}

	public int getY() {
		return y;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Block getRelative(int dx, int dy, int dz) {
		return world.getBlockAt(x + dx, y + dy, z + dz);
	}

	public BlockState getState() {
		// Only CHEST gives an InventoryHolder state; Bukkit does so for furnaces, dispensers and
		// others too.
		return type == Material.CHEST ? new BlockState.Container(this) : new BlockState(this);
	}

	public void setType(Material type) {
		setType(type, (byte) 0);
	}

	public void setType(Material type, byte data) {
		if (type == this.type && data == this.data) return;
		this.type = type;
		this.data = data;
		for (int[] side : SIDES) {
			Bukkit.getServer().getPluginManager().callEvent(new BlockPhysicsEvent(getRelative(side[0], side[1], side[2])));
		}
	}
}
