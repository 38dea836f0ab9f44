// Stand-in for the game server's API.
package org.bukkit;

import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.entity.FallingBlock;
import org.bukkit.material.MaterialData;

public class World {
	private final String name;
	private final Map<List<Integer>, Block> blocks = new HashMap<>();
	private final List<FallingBlock> entities = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(Arrays.asList(x, y, z), key -> new Block(this, x, y, z));
	}

	public List<FallingBlock> getEntities() {
		// Returns the live list of falling blocks only; Bukkit returns a new list of every entity.
		return entities;
	}

	public FallingBlock spawnFallingBlock(Location location, Material material, byte data) {
		FallingBlock falling = new FallingBlock(location, material, data);
		entities.add(falling);
		return falling;
	}

	public FallingBlock spawnFallingBlock(Location location, MaterialData data) {
		return spawnFallingBlock(location, data.getItemType(), data.getData());
	}
}
