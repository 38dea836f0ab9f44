/*
 * Routes the hideall and showall commands to the plugin's matching action for player senders,
 * doing nothing while that player's cooldown is active.
 */
package eu.mivario.bukkit.hideall;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandExecutorHideAll implements CommandExecutor{
	private HideAll plugin;
	
	public CommandExecutorHideAll(HideAll plugin){
		this.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(command.getName().equalsIgnoreCase("hideall")){
			// Console and other non-player senders get no action, but returning true keeps Bukkit
			// from printing the usage text.
			if(!(sender instanceof Player)) return true;
			Player p = (Player) sender;
			if(!plugin.onCooldown(p)){
				plugin.hideAll(p);
			}
			return true;
		}else if(command.getName().equalsIgnoreCase("showall")){
			if(!(sender instanceof Player)) return true;
			Player p = (Player) sender;
			if(!plugin.onCooldown(p)){
				plugin.showAll(p);
			}
			return true;
		}
		// Returning false for any other command name lets Bukkit show that command's usage
		// message.
		return false;
	}

}
