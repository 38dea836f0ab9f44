// Stand-in for the game server's API.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class CommandSender {
	public void sendMessage(String message) {
		Bukkit.getServer().print(message);
	}
}
