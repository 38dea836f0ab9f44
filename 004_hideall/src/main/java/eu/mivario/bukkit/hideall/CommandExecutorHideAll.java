/*
 * Routes the hideall and showall commands from players to the plugin, which first checks the
 * shared cooldown and then hides or shows the other players. Non-player senders are accepted with
 * no effect.
 */
package eu.mivario.bukkit.hideall;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandExecutorHideAll implements CommandExecutor {

	private HideAll plugin;
	
	public CommandExecutorHideAll(HideAll plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		if (command.getName().equalsIgnoreCase("hideall")) {
			// /hideall
			
			if (sender instanceof Player) {
				
				Player player = (Player) sender;
				
				if (plugin.onCooldown(player)) return true;
				
				plugin.hideAll(player);
				
			}
			
			return true;
			
		} else if (command.getName().equalsIgnoreCase("showall")) {
			// /showall
			
			if (sender instanceof Player) {
				
				Player player = (Player) sender;
				
				if (plugin.onCooldown(player)) return true;
				
				plugin.showAll(player);
				
			}
			
			return true;
			
		}
		
		// Returning false makes Bukkit show the command's usage text. It is reached only for a
		// command name other than the two handled above.
		return false;
		
	}

}
