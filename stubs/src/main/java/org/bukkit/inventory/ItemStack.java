// Stand-in for the game server's API.
package org.bukkit.inventory;

public class ItemStack {
	private final int type;
	private final int amount;
	private final short damage;

	public ItemStack(int type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}

	/** The same item, whatever the amount. */
	public boolean isSimilar(ItemStack stack) {
		return stack != null && stack.type == type && stack.damage == damage;
	}
}
