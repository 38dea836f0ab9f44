/*
 * Holds the plugin settings as public fields that BlockListener reads on every event. Enabling
 * creates the listener, writes missing config defaults, then conReload copies values into the
 * fields and resolves conflicting list modes.
 */
package eu.mivario.bukkit.gravity;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class Gravity extends JavaPlugin {
    public static Logger logger = null;

    public boolean dropItem = true;
    public boolean blacklist = false;
    public boolean onlyOnPlace = false;
    public boolean whitelist = false;
    public int clearance = 1;
    /**
     * Ticks the placement task waits before rechecking the block.
     */
    public int delay = 5;

    public List<String> blackListBlocks;
    public List<String> whiteListBlocks;
    public List<String> enabledWorlds;

    public void onEnable() {
        logger = Logger.getLogger("[Gravity] ");
        new BlockListener(this);
        getConfig().options().copyDefaults(true);
        saveConfig();
        conReload();
    }

    public void onDisable() {
    }

    public void conReload() {
        this.dropItem = getConfig().getBoolean("drop-item");
        this.blacklist = getConfig().getBoolean("blacklist");
        this.onlyOnPlace = getConfig().getBoolean("only-on-place");
        this.clearance = getConfig().getInt("clearance");
        this.whitelist = getConfig().getBoolean("whitelist");
        // When both are set, whitelist wins and blacklist is cleared in the field and the config.
        if (whitelist & blacklist) {
            Bukkit.getServer().getConsoleSender().sendMessage(
                    ChatColor.RED + "[Gravity] The blacklist and whitelist cannot both be true, blacklist has been set to false.");
            this.blacklist = false;
            getConfig().set("blacklist", false);
        }

        blackListBlocks = getConfig().getStringList("blacklist-blocks");
        // Disabling for an empty list happens only in memory; the config key is left unchanged.
        if (blackListBlocks.isEmpty()) {
            blacklist = false;
        }

        whiteListBlocks = getConfig().getStringList("whitelist-blocks");
        if (whiteListBlocks.isEmpty()) whitelist = false;

        enabledWorlds = getConfig().getStringList("enabled-worlds");
        if (!enabledWorlds.isEmpty()) logger.info(logger.getName() + "Enabled-Worlds: " + enabledWorlds);

        // Saving persists the forced blacklist change before reloading from disk.
        saveConfig();
        reloadConfig();
        if (blacklist) {
            logger.info(logger.getName() + "Blacklist enabled: " + blackListBlocks);
        }
        if (whitelist) {

            logger.info(logger.getName() + "Whitelist enabled: " + whiteListBlocks);
        }
    }
}
