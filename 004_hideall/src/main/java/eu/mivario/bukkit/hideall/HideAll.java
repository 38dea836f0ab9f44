/*
 * Bukkit plugin that lets a player hide or show every online player who lacks the ignore
 * permission, with a cooldown per player. onEnable registers the listener and one shared command
 * executor, writes the default config if it is absent, then loads messages, delay and item through
 * conReload. hideAll and showAll each check permission, start the cooldown and then change
 * visibility. onCooldown gates commands using the cooldown list, which addCooldown fills and a
 * scheduled task later empties.
 */
package eu.mivario.bukkit.hideall;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class HideAll extends JavaPlugin {

	public static Plugin plugin;
	public static Logger logger;
	
	public static String prefix = "[HideAll] ";
	
	/**
	 * Players currently blocked from toggling; each entry stays until the delayed task started in
	 * addCooldown removes it.
	 */
	private ArrayList<Player> cooldown = new ArrayList<Player>();
	
	private String hideMsg;
	private String showMsg;
	private String coolMsg;
	private int delay = 1;
	private String conitem = "347";
	
	public ItemStack item;
	
	public void onEnable() {

		logger = Logger.getLogger("Minecraft");
		
		
		new playerListener(this);
		
		HideAll.plugin = this;
		
		
		CommandExecutorHideAll command = new CommandExecutorHideAll(this);
		
		
		getCommand("hideall").setExecutor(command);
		getCommand("showall").setExecutor(command);
		
		
		File config = new File(getDataFolder(), "config.yml");
		if (!config.exists()) {
			// Copies the bundled default only when no file exists, so a config the user has edited
			// is never overwritten.
			saveDefaultConfig();
		}
		conReload();
		
	}
	
	public void conReload() {
		hideMsg = getConfig().getString("hide-msg");

		showMsg = getConfig().getString("show-msg");
		coolMsg = getConfig().getString("cooldown-msg");
		// The value is in seconds; a missing key gives 0, which ends the cooldown on the next
		// tick.
		delay = getConfig().getInt("cooldown-delay");
		
		conitem = getConfig().getString("item-id");
		ItemStack parsedItem = parseItem(conitem);
		// An empty or non-numeric item-id keeps the previous item, so item stays null if the first
		// load fails to parse.
		if(parsedItem != null) item = parsedItem;
	}
	
	public void onDisable() {
		
	}
	
	public static void log(String message) {
		
		logger.info(prefix + message);
		
	}
	
	public void hideAll(Player player) {
		
		if (!player.hasPermission("hideall.hide")) {
			
			player.sendMessage(ChatColor.RED + "You don't have the Permission to do that!");
			return;
			
		}
		
		// The cooldown starts only after the permission check passes, so a denied attempt does not
		// lock the player out.
		addCooldown(player);
		
		for (Player player2 : Bukkit.getOnlinePlayers()) {
			
			// Players with the ignore permission are skipped and keep whatever visibility they
			// already had for this player.
			if (player2.hasPermission("hideall.ignore")) continue;
			
			player.hidePlayer(player2);
			
		}
		
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', hideMsg));
		
	}
	
	public void showAll(Player player) {
		
		if (!player.hasPermission("hideall.show")) {
			
			player.sendMessage(ChatColor.RED + "You don't have the Permission to do that!");
			return;
			
		}
		
		addCooldown(player);
		
		for (Player player2 : Bukkit.getOnlinePlayers()) {
			
			if (player2.hasPermission("hideall.ignore")) continue;
			
			player.showPlayer(player2);
			
		}
		
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', showMsg));
		
	}
	
	public boolean onCooldown(Player player) {
		
		if (cooldown.contains(player)) {
			
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', coolMsg));
			return true;
			
		}
		
		return false;
		
	}
	
	public void addCooldown(final Player p) {
		
		cooldown.add(p);
		
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {

			@Override
			public void run() {
				
				cooldown.remove(p);
				
			}
			
		}, delay * 20);
		
	}
	// Parses "id[:data] [amount]" into an item stack; null if empty or not numeric
@SuppressWarnings("deprecation")
    private ItemStack parseItem(String itemString) {
        // For example "351:4 16" gives id 351, data 4, amount 16, while "347" gives one item with
        // data 0.
        if(itemString == null || itemString.length() == 0) return null;
        String[] split = itemString.split(" ");
        String[] datum = split[0].split(":");
        int id;
        int num = 1;
        short data = 0;
        try
        {
            id = Integer.parseInt(datum[0]);
            if(datum.length > 1) data = Short.parseShort(datum[1]);
            if(split.length > 1) num = Integer.parseInt(split[1]);
        }catch(NumberFormatException ex) { return null; }
        return new ItemStack(id, num, data);
    }
}
