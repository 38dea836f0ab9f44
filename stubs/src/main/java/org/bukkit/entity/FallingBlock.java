// Stand-in for the game server's API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;

public class FallingBlock {
	private final Location location;
	private final Material material;
	private final byte data;
	private boolean dropItem = true;

	public FallingBlock(Location location, Material material, byte data) {
		this.location = location;
		this.material = material;
		this.data = data;
	}

	public void setDropItem(boolean dropItem) {
		this.dropItem = dropItem;
	}

	@Override
	public String toString() {
		// Unlike Bukkit's, this text lists material, data, location and drop flag.
		return "falling " + material + ":" + data + " at " + location + " drop-item " + dropItem;
	}
}
