// Stand-in for the game server's API.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.inventory.InventoryHolder;

public class BlockState {
	private final Block block;
	private final Material type;
	private final byte data;

	public BlockState(Block block) {
		this.block = block;
		this.type = block.getType();
		this.data = block.getData();
	}

	public boolean update(boolean force) {
		// Ignores force and always writes back, unlike Bukkit.
		block.setType(type, data);
		return true;
	}

	static class Container extends BlockState implements InventoryHolder {
		Container(Block block) {
			super(block);
		}
	}
}
