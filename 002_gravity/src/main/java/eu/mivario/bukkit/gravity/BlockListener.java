/*
 * Turns unsupported blocks into falling-block entities, using settings it reads directly from the
 * shared Gravity instance. When onlyOnPlace is false, every block physics update runs drop on the
 * affected block, and so does every placement. When onlyOnPlace is true, only placed blocks are
 * considered. They are checked again after a scheduler delay and dropped only if the placing
 * player has gravity.apply. Both paths go through shouldEffectBlock as the common filter.
 */
package eu.mivario.bukkit.gravity;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.material.MaterialData;

public class BlockListener implements Listener {

    private Gravity plugin;

    /**
     * Registering inside the constructor means constructing one instance is all that is needed to
     * wire both handlers.
     */
    public BlockListener(final Gravity plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onBlockPlace(BlockPlaceEvent event) {
        // MONITOR runs after all other priorities, so this check skips placements that another
        // handler cancelled.
        if (event.isCancelled()) return;

        if (!plugin.onlyOnPlace) {
            drop(event.getBlock());
        } else {
            final Block block = event.getBlock();
            if (shouldEffectBlock(block)) {
                final Player player = event.getPlayer();
                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

                    @Override
                    public void run() {
                        // Air below and at the clearance depth is checked again because the blocks
                        // may have changed during the delay. The permission is checked only at
                        // this point.
                        if (block.getRelative(0, -1, 0).getType().equals(Material.AIR) && block.getRelative(0, -plugin.clearance, 0).getType() == Material.AIR && player.hasPermission("gravity.apply")) {
                            final MaterialData MatData = new MaterialData(block.getType(), block.getData());
                            // Adding 0.5 on X and Z centres the falling entity in the block
                            // column.
                            final Location BlockLoc = block.getLocation().clone().add(0.5, 0.0, 0.5);
                            final FallingBlock falling = block.getWorld().spawnFallingBlock(BlockLoc, MatData);
                            falling.setDropItem(plugin.dropItem);
                            // The original block is cleared only after its falling copy has been
                            // spawned, so the material is not duplicated.
                            block.setType(Material.AIR);
                            block.getState().update(true);
                        }
                    }
                }, plugin.delay);
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onBlockPhysics(BlockPhysicsEvent event) {
        // In place-only mode, physics updates are ignored entirely.
        if (plugin.onlyOnPlace) {
            return;
        }

        drop(event.getBlock());
    }

    public void drop(Block block) {
        if (shouldEffectBlock(block)) {
            final MaterialData MatData = new MaterialData(block.getType(), block.getData());
            final Location BlockLoc = block.getLocation().clone().add(0.5, 0.0, 0.5);
            final FallingBlock falling = block.getWorld().spawnFallingBlock(BlockLoc, MatData);
            falling.setDropItem(plugin.dropItem);
            block.setType(Material.AIR);
            block.getState().update(true);
        }

    }

    /**
     * Returns false unless Y is strictly above hightLimit and the world is listed. It also returns
     * false when neither list mode is on, so with both lists off nothing falls.
     */
    public boolean shouldEffectBlock(final Block block) {
        if (block.getY() > plugin.hightLimit) {
            if (!containsCaseInsensitive(block.getWorld().getName(), plugin.enabledWorlds))
                return false;
            // Only two cells are tested. With clearance 3, a block at Y 10 needs air at Y 9 and Y
            // 7, while Y 8 is not checked. With clearance 1, both tests hit Y 9.
            if (!(block.getRelative(0, -1, 0).getType() == Material.AIR && block.getRelative(0, -plugin.clearance, 0).getType() == Material.AIR))
                return false;
            // Skips non-block materials, materials that already fall on their own, signs, and any
            // block whose state holds an inventory.
            if (!block.getType().isBlock() || block.getType().hasGravity() || block.getType() == Material.WALL_SIGN || block.getType() == Material.SIGN_POST) return false;
            if (block.getState() instanceof InventoryHolder) return false;
            String materialName = block.getType().name();
            if (plugin.blacklist) {
                if (containsCaseInsensitive(materialName, plugin.blackListBlocks)) return false;
                else return true;
            } else if (plugin.whitelist) {
                if (containsCaseInsensitive(materialName, plugin.whiteListBlocks)) return true;
                else return false;
            }
        }
        return false;
    }

    /**
     * Performs a linear scan ignoring case, so config entries match world and material names in
     * any letter case.
     */
    public boolean containsCaseInsensitive(String checkString, List<String> list) {
        for (String string : list)
            if (string.equalsIgnoreCase(checkString)) return true;
        return false;
    }
}
