/*
 * Acts as the plugin entry point and holds the settings as public fields that BlockListener reads
 * on every event. onEnable registers the listener, writes default config keys to disk, and loads
 * the fields through conReload.
 */
package eu.mivario.bukkit.gravity;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Gravity extends JavaPlugin {

    public static Logger logger;
    public boolean dropItem = true;
    public boolean blacklist = false;
    public boolean onlyOnPlace = false;
    public boolean whitelist = false;
    public int clearance = 1;
    public int hightLimit = 1;
    /**
     * Sets the wait, in server ticks, before place-only mode rechecks a block. conReload does not
     * assign it, so it stays at 5.
     */
    public int delay = 5;
    public List<String> blackListBlocks;
    public List<String> whiteListBlocks;
    public List<String> enabledWorlds;

    @Override
    public void onEnable() {
        logger = Logger.getLogger("[Gravity] ");
        new BlockListener(this);
        // Copying the defaults makes any keys missing from the file take their default values
        // before they are read.
        getConfig().options().copyDefaults(true);
        saveConfig();
        conReload();
    }

    @Override
    public void onDisable() {
    }

    public void conReload() {
        dropItem = getConfig().getBoolean("drop-item");
        blacklist = getConfig().getBoolean("blacklist");
        onlyOnPlace = getConfig().getBoolean("only-on-place");
        clearance = getConfig().getInt("clearance");
        hightLimit = getConfig().getInt("hight-limit");
        whitelist = getConfig().getBoolean("whitelist");
        // When both modes are on, the blacklist is switched off, and that change is also written
        // into the config.
        if (whitelist & blacklist) {
            Bukkit.getServer().getConsoleSender().sendMessage("§c[Gravity] The blacklist and whitelist cannot both be true, blacklist has been set to false.");
            blacklist = false;
            getConfig().set("blacklist", false);
        }
        blackListBlocks = getConfig().getStringList("blacklist-blocks");
        // An empty list turns its mode off in memory only. For example, whitelist true with no
        // whitelist-blocks ends with both modes off, so no block falls.
        if (blackListBlocks.isEmpty()) {
            blacklist = false;
        }
        whiteListBlocks = getConfig().getStringList("whitelist-blocks");
        if (whiteListBlocks.isEmpty()) {
            whitelist = false;
        }
        enabledWorlds = getConfig().getStringList("enabled-worlds");
        if (!enabledWorlds.isEmpty()) {
            logger.info(logger.getName() + "Enabled-Worlds: " + enabledWorlds);
        }
        // Saving persists the blacklist override. Reloading replaces the in-memory config, which
        // leaves the fields already read above unchanged.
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
