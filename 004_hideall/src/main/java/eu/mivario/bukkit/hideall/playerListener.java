/*
 * Turns clicks with the plugin's item into its hide and show actions. The constructor keeps the
 * plugin and registers the listener. The handler then reads the plugin's item field and calls its
 * onCooldown, hideAll and showAll.
 */
package eu.mivario.bukkit.hideall;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class playerListener implements Listener {

	private HideAll plugin;
	
	public playerListener(HideAll plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	/**
	 * Clicking with the configured item takes the commands' path: a right click hides, a left
	 * click shows, each behind the cooldown.
	 */
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		
		Player player = event.getPlayer();
		
		// While no item is configured, every click is ignored. Otherwise the held stack must match
		// that item.
		if (plugin.item == null || !plugin.item.isSimilar(player.getItemInHand())) return;
		
		Action action = event.getAction();
		
		// Any other action, such as PHYSICAL, matches neither branch and does nothing.
		if (action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK) {
			
			if (plugin.onCooldown(player)) return;
			
			plugin.hideAll(player);
			
		} else if (action == Action.LEFT_CLICK_AIR || action == Action.LEFT_CLICK_BLOCK) {
			
			if (plugin.onCooldown(player)) return;
			
			plugin.showAll(player);
			
		}
		
	}

}
