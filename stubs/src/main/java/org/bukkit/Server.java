/* Stand-in for the Bukkit 1.7.10 API and the Minecraft server behind it: one world, the online players, the plug-ins. */
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final File folder;
	private final PrintStream out;
	private final World world = new World();
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			print("CONSOLE", message);
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
	}

	/** One line of what the server shows, naming whom it concerns. */
	public void print(String who, String line) {
		out.println("[" + who + "] " + line);
	}

	public void report(String what, Throwable error) {
		out.println("[SEVERE] " + what);
		error.printStackTrace(out);
	}

	public Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld() {
		return world;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	/**
	 * Exact case-insensitive name only; Bukkit's getPlayer also matches a name prefix.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public void enable(JavaPlugin plugin, String name, Collection<?> pluginCommands) {
		plugin.initialize(name, new File(folder, "plugins/" + name));
		pluginManager.addPlugin(plugin);
		for (Object command : pluginCommands) {
			commands.put(String.valueOf(command).toLowerCase(), plugin);
		}
		plugins.add(plugin);
		try {
			plugin.onEnable();
		} catch (RuntimeException e) {
			report("Error occurred while enabling " + name, e);
		}
	}

	public void disable() {
		for (int i = plugins.size() - 1; i >= 0; i--) {
			plugins.get(i).onDisable();
		}
	}

	public Player join(String name) {
		Player player = new CraftPlayer(name, new Location(world, 0.5, 64, 0.5));
		players.put(name.toLowerCase(), player);
		print(name, "joined the game");
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(Player player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		players.remove(player.getName().toLowerCase());
		print(player.getName(), "left the game");
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if (plugin == null) {
			// Unknown commands are printed here; Bukkit sends the sender an unknown-command
			// message instead.
			print(sender.getName(), "/" + commandLine + " (no plug-in here answers it)");
			return false;
		}
		try {
			return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			report("Unhandled exception executing command '" + commandLine + "' in plugin " + plugin.getName(), e);
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			return false;
		}
	}
}
