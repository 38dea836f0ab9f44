/*
 * Registers itself as a listener with the plugin's manager, yet handles no events.
 */
package eu.mivario.bukkit.hideall;

import org.bukkit.event.Listener;

public class playerListener implements Listener {

	public playerListener(HideAll plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
}
