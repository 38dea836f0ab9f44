// Stand-in for the game server's API.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender {
	private final String name;
	private final boolean op;
	private final Map<String, Boolean> permissions = new HashMap<>();
	private final Set<Player> hidden = new HashSet<>();
	private ItemStack itemInHand;

	public Player(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	/** Grants a permission; "-node" takes it away. */
	public void setPermission(String node) {
		permissions.put(node.replaceFirst("^-", ""), !node.startsWith("-"));
	}

	/** A permission not set at the console takes the default that a loaded plugin.yml declares; undeclared, ops only. */
	public boolean hasPermission(String node) {
		if (permissions.containsKey(node)) return permissions.get(node);
		String declared = String.valueOf(Bukkit.getServer().getPermissionDefault(node));
		return declared.equals("true") || declared.equals(op ? "op" : "not op") || declared.equals("null") && op;
	}

	public void hidePlayer(Player player) {
		hidden.add(player);
	}

	public void showPlayer(Player player) {
		hidden.remove(player);
	}

	public boolean canSee(Player player) {
		return !hidden.contains(player);
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}

	@Override
	public void sendMessage(String message) {
		super.sendMessage("[to " + name + "] " + message);
	}
}
