/*
 * Turns blocks with air beneath them into falling-block entities, using settings held on the
 * Gravity plugin. Both handlers rely on shouldEffectBlock for the world, clearance, material and
 * list rules. In only-on-place mode a delayed task rechecks the air below and the placer's
 * permission before converting; otherwise drop converts at once.
 */
package eu.mivario.bukkit.gravity;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.InventoryHolder;

public class BlockListener implements Listener {

    private Gravity plugin;

    /**
     * Registering here means constructing the listener is enough to start receiving events.
     */
    public BlockListener(Gravity instance) {
        this.plugin = instance;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    /**
     * MONITOR runs after other handlers, so the cancellation check sees their final decision.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onBlockPlace(BlockPlaceEvent event) {
        if (!event.isCancelled()) {
            // Outside only-on-place mode the block converts immediately, with no delay or
            // permission check.
            if (!plugin.onlyOnPlace) {
                drop(event.getBlock());
                return;
            }

            final Block block = event.getBlock();
            if (shouldEffectBlock(block)) {
                final Player player = event.getPlayer();

                // The delay is in server ticks; the block may change meanwhile, so the air checks
                // repeat, though world and list checks do not.
                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                    public void run() {
                        if (block.getRelative(0, -1, 0).getType().equals(Material.AIR)) {
                            // With clearance 3 this inspects the block three below; with clearance
                            // 1 it repeats the previous check.
                            if (block.getRelative(0, -plugin.clearance, 0).getType() == Material.AIR) {
                                if (player.hasPermission("gravity.apply")) {
                                    block.getWorld()
                                         .spawnFallingBlock(block.getLocation(), block.getType(), block.getData())
                                         .setDropItem(plugin.dropItem);
                                    block.setType(Material.AIR);
                                    block.getState().update(true);
                                }
                            }
                        }

                    }
                }, plugin.delay);

            }
        }
    }

    /**
     * Physics updates act only when only-on-place is off; events cancelled elsewhere are skipped.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onBlockPhysics(BlockPhysicsEvent event) {
        if (plugin.onlyOnPlace) return;
        drop(event.getBlock());
    }
    
    /**
     * The entity copies the block's current type and data, so it must spawn before the block is
     * cleared to air.
     */
    public void drop (Block block) {
    	if (shouldEffectBlock(block)) {
        	
            block.getWorld().spawnFallingBlock(block.getLocation(), block.getType(), block.getData()).setDropItem(plugin.dropItem);
            block.setType(Material.AIR);
            block.getState().update(true);	
        }
    }
    
    /**
     * True only when the world appears in enabled-worlds (an empty list matches none), both
     * checked blocks below are air, and the material is a non-falling block, not a sign or
     * container, that the active list allows; with no list active, nothing qualifies.
     */
    public boolean shouldEffectBlock(Block block) {
        if (!containsCaseInsensitive(block.getWorld().getName(), plugin.enabledWorlds)) return false;
    	
    	if (block.getRelative(0, -1, 0).getType() == Material.AIR && block.getRelative(0, -plugin.clearance, 0).getType() == Material.AIR) {
            if (block.getType().isBlock() && !block.getType().hasGravity()) {
                if (block.getType() == Material.WALL_SIGN || block.getType() == Material.SIGN_POST) return false;
                if (block.getState() instanceof InventoryHolder) return false;
                String material = block.getType().name();
                if (plugin.blacklist) {
                    if (containsCaseInsensitive(material, plugin.blackListBlocks)) {
                        return false;
                    } else {
                        return true;
                    }
                } else if (plugin.whitelist) {
                    if (containsCaseInsensitive(material, plugin.whiteListBlocks)) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Linear scan ignoring case; an empty list yields false.
     */
    public boolean containsCaseInsensitive(String s, List<String> l) {
        for (String string : l) {
            if (string.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }

}
