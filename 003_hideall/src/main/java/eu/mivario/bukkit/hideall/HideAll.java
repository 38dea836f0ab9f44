/*
 * Main plugin class: on enable it builds a playerListener and one shared executor for both
 * commands. Each hide or show changes what the calling player sees of every online player, then
 * starts that player's cooldown.
 */
package eu.mivario.bukkit.hideall;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class HideAll extends JavaPlugin{
	
	public static Plugin plugin;
	public static Logger logger;
	public static String prefix = "[HideAll] ";
	
	/**
	 * Holds players whose cooldown has not yet expired; entries are removed by the task scheduled
	 * in addCooldown.
	 */
	private ArrayList<Player> cooldown = new ArrayList<Player>();
	
	
	
	@Override
	public void onEnable() {
		logger = Logger.getLogger("Minecraft");
		new playerListener(this);
		plugin = this;
				
		CommandExecutorHideAll commandExecutor = new CommandExecutorHideAll(this);
		getCommand("hideall").setExecutor(commandExecutor);
		getCommand("showall").setExecutor(commandExecutor);
		
		
		
		
	}
	
	@Override
	public void onDisable() {
		
	}
	
	public static void log(String message){
		logger.info(prefix + message);
	}

	public void hideAll(Player p) {
		addCooldown(p);
		// The online list includes the caller, so hidePlayer is also called with the caller
		// themself.
		for(Player player : Bukkit.getOnlinePlayers()){

			p.hidePlayer(player);
		}
		p.sendMessage("All online players are hidden.");
	}
	
	public void showAll(Player p){
		addCooldown(p);
		for(Player player : Bukkit.getOnlinePlayers()){
			p.showPlayer(player);
		}
		p.sendMessage("You can now see the online players.");
	}
	
	/**
	 * Also warns the player in red as a side effect when returning true.
	 */
	public boolean onCooldown(Player p){
		if(cooldown.contains(p)){
			p.sendMessage(ChatColor.RED + "Please wait between hiding and showing.");
			return true;
		}else{
			return false;
		}
	}
	
	public void addCooldown(Player p){
		cooldown.add(p);
		// The delay is in server ticks, so 60 ticks is about three seconds at the usual 20 ticks
		// per second.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {

			@Override
			public void run() {
				cooldown.remove(p);
			}
		}, 60);
	}
}
