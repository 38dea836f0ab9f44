// Stand-in for the game server's API.
package org.bukkit;

public enum Material {
	/**
	 * Only these ten of Bukkit's materials exist.
	 */
	AIR(0), STONE(1), DIRT(3), SAND(12), GRAVEL(13), WOOL(35), CHEST(54), SIGN_POST(63), WALL_SIGN(68), WATCH(347);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public boolean isBlock() {
		return id < 256;
	}

	public boolean hasGravity() {
		return this == SAND || this == GRAVEL;
	}
}
