// Stand-in for the game server: loads plugins/ and reads what players do from its console.
package org.bukkit;

import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;
import java.util.logging.*;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final File folder;
	private PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final CommandSender console = new CommandSender();
	private final World world = new World("world");
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<String, Object> permissionDefaults = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		Server server = new Server(new File("."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			server.line(line.trim());
		}
		for (JavaPlugin plugin : server.plugins) plugin.onDisable();
	}

	/** Loads each jar in folder/plugins, then each extra jar or classes folder; logging goes to out. */
	public Server(File folder, PrintStream out, File... extra) {
		this.folder = folder;
		this.out = out;
		// Every construction replaces the server that Bukkit returns, so the newest one wins;
		// Bukkit itself refuses to redefine its server.
		Bukkit.server = this;
		Logger root = Logger.getLogger("");
		// Clears the root logger's handlers and adds one that prints each record as [LEVEL]
		// message, so all java.util.logging output goes to out.
		for (Handler handler : root.getHandlers()) root.removeHandler(handler);
		root.addHandler(new Handler() {
			public void publish(LogRecord record) {
				print("[" + record.getLevel() + "] " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		List<File> files = new ArrayList<>();
		File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) files.addAll(Arrays.asList(jars));
		files.addAll(Arrays.asList(extra));
		for (File file : files) {
			try {
				load(file);
			} catch (Exception e) {
				print("Could not load " + file + ": " + e);
			}
		}
	}

	private void load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, Server.class.getClassLoader());
		Map<String, Object> description = FileConfiguration.load(loader.findResource("plugin.yml"));
		for (Map.Entry<String, Map<String, Object>> command : section(description, "commands")) {
			commands.put(command.getKey(), new Command(command.getKey(), (String) command.getValue().get("usage")));
		}
		for (Map.Entry<String, Map<String, Object>> permission : section(description, "permissions")) {
			permissionDefaults.put(permission.getKey(), permission.getValue().get("default"));
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")), loader);
		plugins.add(plugin);
		// Each plugin is enabled right after it loads, before later files are read, whereas Bukkit
		// loads every plugin before enabling any.
		plugin.onEnable();
	}

	@SuppressWarnings("unchecked")
	private static Set<Map.Entry<String, Map<String, Object>>> section(Map<String, Object> description, String key) {
		return ((Map<String, Map<String, Object>>) description.getOrDefault(key, new HashMap<>())).entrySet();
	}

	/** Runs console lines as typed and returns what they printed. */
	public String lines(String... lines) throws UnsupportedEncodingException {
		PrintStream previous = out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		out = new PrintStream(printed, true, "UTF-8");
		try {
			for (String line : lines) line(line);
		} finally {
			out = previous;
		}
		return printed.toString("UTF-8");
	}

	private void line(String line) {
		String[] words = line.split(" +");
		try {
			if (line.isEmpty()) {
				return;
			} else if (line.startsWith("/")) {
				command(console, line.substring(1));
			} else if (words.length > 1 && words[1].startsWith("/")) {
				// The text after the first slash becomes the command, so a player line reads name
				// /command args.
				command(player(words[0]), line.substring(line.indexOf('/') + 1));
			} else if (words[0].equals("join")) {
				// join NAME op makes an operator; any other third word, or none, does not.
				players.put(words[1], new Player(words[1], words.length > 2 && words[2].equals("op")));
			} else if (words[0].equals("perm")) {
				player(words[1]).setPermission(words[2]);
			} else if (words[0].equals("place")) {
				Block block = block(words, 2);
				Material type = block.getType();
				byte data = block.getData();
				block.setType(material(words[5]), data(words[5]));
				BlockPlaceEvent event = new BlockPlaceEvent(block, player(words[1]));
				pluginManager.callEvent(event);
				if (event.isCancelled()) block.setType(type, data);
			} else if (words[0].equals("set")) {
				block(words, 1).setType(material(words[4]), data(words[4]));
			} else if (words[0].equals("hold")) {
				player(words[1]).setItemInHand(new ItemStack(Integer.parseInt(name(words[2])), 1, data(words[2])));
			} else if (words[0].equals("click")) {
				// A click is always the air form of the action, never a click on a block.
				pluginManager.callEvent(new PlayerInteractEvent(player(words[1]), Action.valueOf(words[2].toUpperCase() + "_CLICK_AIR")));
			} else if (words[0].equals("tick")) {
				scheduler.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
			} else if (words[0].equals("block")) {
				Block block = block(words, 1);
				print(block.getType() + ":" + block.getData());
			} else if (words[0].equals("entities")) {
				for (FallingBlock falling : world.getEntities()) print(falling.toString());
			} else if (words[0].equals("look")) {
				Player viewer = player(words[1]);
				List<String> seen = new ArrayList<>();
				for (Player player : players.values()) {
					if (player != viewer && viewer.canSee(player)) seen.add(player.getName());
				}
				print(viewer.getName() + " sees " + seen);
			} else {
				print("Unknown line: " + line);
			}
		} catch (RuntimeException e) {
			print("Error: " + e);
		}
	}

	private void command(CommandSender sender, String text) {
		String[] words = text.split(" +");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: /" + words[0]);
			return;
		}
		try {
			if (!command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
				sender.sendMessage(command.getUsage().replace("<command>", words[0]));
			}
		} catch (RuntimeException e) {
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			print(e.toString());
		}
	}

	private Player player(String name) {
		if (!players.containsKey(name)) throw new IllegalArgumentException("no player " + name);
		return players.get(name);
	}

	private Block block(String[] words, int at) {
		return world.getBlockAt(Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]));
	}

	/** The part before the colon of NAME[:DATA]. */
	private static String name(String spec) {
		return spec.split(":")[0].toUpperCase();
	}

	private static Material material(String spec) {
		return Material.valueOf(name(spec));
	}

	private static byte data(String spec) {
		return spec.contains(":") ? Byte.parseByte(spec.substring(spec.indexOf(':') + 1)) : 0;
	}

	public void print(String line) {
		out.println(line);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public Command getPluginCommand(String name) {
		return commands.get(name);
	}

	public Object getPermissionDefault(String node) {
		return permissionDefaults.get(node);
	}
}
