/* Stand-in for the CraftBukkit 1.7.10 server: loads the plug-in named by the plugin.yml on the class path and reads players' actions from the console. */
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

public final class Main {

	/** Runs the server in the folder given, "server" by default, until "stop" or the end of the input. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args.length > 0 ? args[0] : "server"), System.out);
		Bukkit.setServer(server);
		server.enable(new WorldGuardPlugin(), "WorldGuard", Collections.emptyList());
		Enumeration<URL> descriptions = Main.class.getClassLoader().getResources("plugin.yml");
		while (descriptions.hasMoreElements()) {
			enable(server, descriptions.nextElement());
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				run(server, line.trim());
			} catch (RuntimeException e) {
				server.print("CONSOLE", "Cannot run '" + line.trim() + "': " + e);
			}
		}
		server.disable();
	}

	private static void enable(Server server, URL description) throws Exception {
		Map<?, ?> yml;
		try (InputStream in = description.openStream()) {
			yml = (Map<?, ?>) new Yaml().load(in);
		}
		JavaPlugin plugin = Class.forName((String) yml.get("main")).asSubclass(JavaPlugin.class).newInstance();
		Map<?, ?> commands = yml.get("commands") instanceof Map ? (Map<?, ?>) yml.get("commands") : Collections.emptyMap();
		server.enable(plugin, String.valueOf(yml.get("name")), commands.keySet());
	}

	private static void run(Server server, String line) {
		String[] w = line.split(" +");
		switch (w[0]) {
		case "":
			return;
		case "join":
			server.join(w[1]);
			return;
		case "quit":
			server.quit(player(server, w[1]));
			return;
		case "perm":
			player(server, w[1]).addPermission(w[2]);
			return;
		case "hold":
			player(server, w[1]).setItemInHand(new ItemStack(Material.valueOf(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1));
			return;
		case "inv":
			ItemStack[] contents = player(server, w[1]).getInventory().getContents();
			for (int slot = 0; slot < contents.length; slot++) {
				if (contents[slot] != null) {
					server.print(w[1], "slot " + slot + ": " + contents[slot]);
				}
			}
			return;
		case "fill":
			int[] a = ints(w, 1), b = ints(w, 4);
			for (int x = Math.min(a[0], b[0]); x <= Math.max(a[0], b[0]); x++) {
				for (int y = Math.min(a[1], b[1]); y <= Math.max(a[1], b[1]); y++) {
					for (int z = Math.min(a[2], b[2]); z <= Math.max(a[2], b[2]); z++) {
						server.getWorld().getBlockAt(x, y, z).setType(Material.valueOf(w[7]));
					}
				}
			}
			return;
		case "region":
			WorldGuardPlugin worldGuard = (WorldGuardPlugin) server.getPluginManager().getPlugin("WorldGuard");
			worldGuard.addRegion(ints(w, 1), ints(w, 4), Arrays.asList(w).subList(7, w.length));
			return;
		default:
			act(server, player(server, w[0]), w, line);
		}
	}

	private static void act(Server server, Player p, String[] w, String line) {
		if (w[1].startsWith("/")) {
			server.dispatchCommand(p, line.substring(line.indexOf('/') + 1));
			return;
		}
		switch (w[1]) {
		case "break":
			Block block = block(server, w);
			if (block.getType() == Material.AIR) {
				server.print(p.getName(), "there is no block to break at " + block.getLocation());
				return;
			}
			server.getPluginManager().callEvent(new BlockBreakEvent(block, p));
			// The block always turns to air once the handlers have run, because this stub's event
			// cannot be cancelled as Bukkit's can, and nothing drops.
			block.setType(Material.AIR);
			return;
		case "sign":
			String[] words = line.split(" +", 6);
			String[] written = words.length > 5 ? words[5].split("\\|", -1) : new String[0];
			String[] lines = new String[4];
			for (int i = 0; i < 4; i++) {
				lines[i] = i < written.length ? written[i] : "";
			}
			Block sign = block(server, w);
			sign.setType(Material.SIGN_POST);
			SignChangeEvent event = new SignChangeEvent(p, lines);
			server.getPluginManager().callEvent(event);
			sign.setSignLines(event.getLines());
			server.print(p.getName(), "sign " + w[2] + " " + w[3] + " " + w[4] + ": " + String.join("|", event.getLines()));
			return;
		case "click":
			boolean onBlock = w.length > 2;
			server.getPluginManager().callEvent(new PlayerInteractEvent(p, onBlock ? Action.RIGHT_CLICK_BLOCK : Action.RIGHT_CLICK_AIR,
					onBlock ? block(server, w) : null));
			return;
		default:
			server.print("CONSOLE", "Unknown line: " + line);
		}
	}

	private static Player player(Server server, String name) {
		Player player = server.getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private static Block block(Server server, String[] w) {
		int[] at = ints(w, 2);
		return server.getWorld().getBlockAt(at[0], at[1], at[2]);
	}

	private static int[] ints(String[] w, int from) {
		return new int[] { Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]) };
	}
}
