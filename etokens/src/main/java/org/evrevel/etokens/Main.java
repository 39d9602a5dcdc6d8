/*
 * Runs the token plugin's startup, shutdown and /tokens command. On enable it makes sure config
 * defaults and a Messages.yml holding a default TokensMessage list exist, loads enchant data,
 * registers the event listeners, and builds a Stats entry for each online player from the balance
 * stored under Players.<uuid>. While running, balances are read and changed through Stats.players,
 * keyed by the player's UUID string. On disable each online player's balance is written from Stats
 * back to config.yml, and the shared connection is closed if open. The static fields expose the
 * connection, both configurations and both files to other classes.
 */
package org.evrevel.etokens;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.evrevel.etokens.listeners.Backpack18Slot;
import org.evrevel.etokens.listeners.Backpack27Slot;
import org.evrevel.etokens.listeners.Backpack36Slot;
import org.evrevel.etokens.listeners.Backpack45Slot;
import org.evrevel.etokens.listeners.Backpack45Slot2;
import org.evrevel.etokens.listeners.Backpack54Slot;
import org.evrevel.etokens.listeners.Backpack54Slot2;
import org.evrevel.etokens.listeners.Backpack63Slot;
import org.evrevel.etokens.listeners.Backpack72Slot;
import org.evrevel.etokens.listeners.Backpack80Slot;
import org.evrevel.etokens.listeners.BackpackSign;
import org.evrevel.etokens.listeners.BlockBreak;
import org.evrevel.etokens.listeners.PlayerJoin;
import org.evrevel.etokens.listeners.RightClickEtoken;
import org.evrevel.etokens.listeners.SignClick;
import org.evrevel.etokens.listeners.SignCreate;
import org.evrevel.etokens.stats.Stats;

public class Main extends JavaPlugin {

	/**
	 * Shared connection that is never opened here; onDisable closes it only when another class has
	 * set it and it is still open.
	 */
	public static Connection connection;
	/**
	 * Holds the plugin's config.yml, including per-player balances under Players.<uuid>, and is
	 * saved to file whenever a balance is stored.
	 */
	public static FileConfiguration config;
	public static FileConfiguration messages;
	public static File file;
	public static File mfile;

	public void onEnable() {
		// Copying defaults before saveDefaultConfig lets keys from the bundled config fill gaps in
		// an existing config.yml.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		config = getConfig();
		file = new File(getDataFolder(), "config.yml");
		mfile = new File(getDataFolder(), "Messages.yml");
		// Makes an empty Messages.yml if none exists, so the load below reads a real file. A
		// failed create is only logged, and the load still goes on.
		if(!mfile.exists()) {
			try {
				mfile.createNewFile();
			} catch (IOException e) {
				Bukkit.getServer().getLogger().severe(ChatColor.RED + "Could not create Messages.yml!");
			}
		}
		messages = YamlConfiguration.loadConfiguration(mfile);
		// Adds the three-line default TokensMessage only when the key is missing, so lines an
		// admin has edited are kept. {Amount} is replaced later in the balance subcommand.
		if(!messages.contains("TokensMessage")) {
			ArrayList<String> s = new ArrayList<String>();
			s.add("-------------");
			s.add("You have {Amount} tokens.");
			s.add("-------------");
			messages.set("TokensMessage", s);
			try {
				messages.save(mfile);
			} catch (IOException e) {
				Bukkit.getServer().getLogger().severe(ChatColor.RED + "Could not create Messages.yml!");
			}
		}
		// Enchant data is loaded before the listeners are registered, so the SignClick handlers
		// have it ready when the first event arrives.
		SignClick.loadEnchants();
		this.getServer().getPluginManager().registerEvents(new BlockBreak(this), this);
		this.getServer().getPluginManager().registerEvents(new SignClick(this), this);
		this.getServer().getPluginManager().registerEvents(new SignCreate(this), this);
		this.getServer().getPluginManager().registerEvents(new RightClickEtoken(this), this);
		this.getServer().getPluginManager().registerEvents(new BackpackSign(this), this);
		this.getServer().getPluginManager().registerEvents(new Backpack18Slot(this), this);
		this.getServer().getPluginManager().registerEvents(new Backpack27Slot(this), this);
		this.getServer().getPluginManager().registerEvents(new Backpack36Slot(this), this);
		this.getServer().getPluginManager().registerEvents(new Backpack45Slot(this), this);
		this.getServer().getPluginManager().registerEvents(new Backpack54Slot(this), this);
		this.getServer().getPluginManager().registerEvents(new Backpack45Slot2(this), this);
		this.getServer().getPluginManager().registerEvents(new Backpack54Slot2(this), this);
		this.getServer().getPluginManager().registerEvents(new Backpack63Slot(this), this);
		this.getServer().getPluginManager().registerEvents(new Backpack72Slot(this), this);
		this.getServer().getPluginManager().registerEvents(new Backpack80Slot(this), this);
		this.getServer().getPluginManager().registerEvents(new PlayerJoin(this), this);
		// Covers players already online when the plugin enables, such as after a reload, since
		// they are not seen by a fresh join. A player with no stored entry starts at 0 and that 0
		// is saved at once.
		for(Player p : Bukkit.getOnlinePlayers()) {
			if(!config.contains("Players." + p.getUniqueId().toString())) {
				new Stats(p.getUniqueId().toString(), p.getName(), 0);
				config.set("Players." + p.getUniqueId().toString(), 0);
				try {
					config.save(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				new Stats(p.getUniqueId().toString(), p.getName(), config.getInt("Players." + p.getUniqueId().toString()));
			}
		}
	}
	/**
	 * Persists the balance of each online player. Players with no Players.<uuid> key are written
	 * as 0 rather than read from Stats.
	 */
	public void onDisable() {
		for(Player p : Bukkit.getOnlinePlayers()) {
			if(!config.contains("Players." + p.getUniqueId().toString())) {
				config.set("Players." + p.getUniqueId().toString(), 0);
				try {
					config.save(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// Reads the live balance from Stats.players. This assumes every online player with
				// a stored key has a Stats entry under their UUID string.
				config.set("Players." + p.getUniqueId().toString(), Stats.players.get(p.getUniqueId().toString()).getTokens());
				try {
					config.save(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The entry is removed only after its balance has been saved, so a value changed
				// this session reaches config.yml before it leaves memory.
				Stats.players.remove(p.getUniqueId().toString());
			}
		}
		// The return inside the null check changes nothing, since the method ends there anyway.
		// Any exception from isClosed or close is printed, not thrown.
		try{
			if(connection != null) {
				if(!connection.isClosed()) {
					connection.close();
				}
				return;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Dispatches on args[0], ignoring case. Every branch returns true, so the server never shows
	 * the command's usage message, even for an unknown subcommand.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(command.getName().equalsIgnoreCase("Tokens")) {
			// With no arguments only players get the help screen, and admins also see the give and
			// remove lines. A console sender gets no output.
			if(args.length == 0) {
				if(sender instanceof Player) {
					Player p = (Player) sender;
					if(sender.hasPermission("CustomEnchants.admin")) {
						p.sendMessage("§6§l§m==================§b§l§m==================");
						// The sender is already known to be a Player, so the cast to OfflinePlayer
						// only serves to reach getUniqueId for the Stats lookup.
						p.sendMessage("§8[§6§lEnchantment§b§lTokens§8] §6§nTokens§r§6: §b" + Integer.toString(Stats.players.get(((OfflinePlayer) sender).getUniqueId().toString()).getTokens()));
						p.sendMessage("§a§lCommands:");
						p.sendMessage("§b/tokens balance §f§l+ §bView your token balance!");
						p.sendMessage("§b/tokens withdraw <amount> §f§l+ §bWithdraw tokens for item tokens!");
						p.sendMessage("§b/tokens give <name> <amount> §f§l+ §bGive tokens to a player!");
						p.sendMessage("§b/tokens remove <name> <amount> §f§l+ §bTake tokens from a player!");
						p.sendMessage("§b/tokens credits §f§l+ §bSee who made the plugin!");
						p.sendMessage("§b§l§m==================§6§l§m==================");
					} else {
						p.sendMessage("§6§l§m==================§b§l§m==================");
						p.sendMessage("§8[§6§lEnchantment§b§lTokens§8] §6§nTokens§r§6: §b" + Integer.toString(Stats.players.get(((OfflinePlayer) sender).getUniqueId().toString()).getTokens()));
						p.sendMessage("§a§lCommands:");
						p.sendMessage("§b/tokens balance §f§l+ §bView your token balance!");
						p.sendMessage("§b/tokens withdraw <amount> §f§l+ §bWithdraw tokens for item tokens!");
						p.sendMessage("§b/tokens credits §f§l+ §bSee who made the plugin!");
						p.sendMessage("§b§l§m==================§6§l§m==================");
					}
				}
			} else if(args[0].equalsIgnoreCase("give")) {
				// Needs both a name and an amount. The target must be online, because
				// Bukkit.getPlayer returns null otherwise. args[2] is parsed with Integer.valueOf,
				// so text that is not an integer throws NumberFormatException.
				if(sender.hasPermission("CustomEnchants.Give")) {
					if(args.length < 3) {
						sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "/tokens add <name> <amount>");
					} else {
						Player target = Bukkit.getPlayer(args[1]);
						if(target != null) {
							// Adds the parsed amount to the stored balance. For example, a balance
							// of 10 with args[2] set to 5 becomes 15.
							Stats.players.get(target.getUniqueId().toString()).setTokens(Stats.players.get(target.getUniqueId().toString()).getTokens() + Integer.valueOf(args[2]));
							sender.sendMessage(ChatColor.GREEN + "Success: " + ChatColor.GRAY + "You have added " + args[2] + " tokens to " + target.getName() + ".");
							target.sendMessage("§3§lEnchants §8§l> §a§l+§a§l" + Integer.valueOf(args[2]) + " §a§lEnchantment Tokens!");
						} else {
							sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "The target player is currently offline.");
						}
					}
				} else {
					sender.sendMessage("§cYou do §nnot§r§c have permission for that command.");
					sender.sendMessage("§9Permissions > §7You have to be Permission Rank [§9OWNER§7].");
				}
			} else if(args[0].equalsIgnoreCase("remove")) {
				if(sender.hasPermission("CustomEnchants.Remove")) {
					if(args.length < 3) {
						sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "/tokens remove <name> <amount>");
					} else {
						Player target = Bukkit.getPlayer(args[1]);
						if(target != null) {
							// Subtracts the amount straight from the balance, with no check
							// against the current value. A balance of 3 with an amount of 5
							// becomes -2.
							Stats.players.get(target.getUniqueId().toString()).setTokens(Stats.players.get(target.getUniqueId().toString()).getTokens() - Integer.valueOf(args[2]));
							sender.sendMessage(ChatColor.GREEN + "Success: " + ChatColor.GRAY + "You have removed " + args[2] + " tokens from " + target.getName() + ".");
							target.sendMessage("§3§lEnchants §8§l> §c§l-§c§l" + Integer.valueOf(args[2]) + " §c§lEnchantment Tokens!");
						} else {
							sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "The target player is currently offline.");
						}
					}
				} else {
					sender.sendMessage("§cYou do §nnot§r§c have permission for that command.");
					sender.sendMessage("§9Permissions > §7You have to be Permission Rank [§9OWNER§7].");
				}
			} else if(args[0].equalsIgnoreCase("balance")) {
				// With no name, the sender's own balance fills the {Amount} slot in each
				// TokensMessage line, and & colour codes are translated. The sender is cast to
				// OfflinePlayer, so this form expects a player.
				if(args.length < 2) {
					for(String s : messages.getStringList("TokensMessage")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replace("{Amount}", Integer.toString(Stats.players.get(((OfflinePlayer) sender).getUniqueId().toString()).getTokens()))));
					}
				} else {
					Player target = Bukkit.getPlayer(args[1]);
					if(target != null) {
						int amnt = Stats.players.get(target.getUniqueId().toString()).getTokens();
						sender.sendMessage(ChatColor.GREEN + "Success: " + ChatColor.GRAY + target.getName() + " currently has " + amnt + " tokens.");
					} else {
						sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "The target player is currently offline.");
					}
				}
			} else if(args[0].equalsIgnoreCase("withdraw")) {
				if(sender instanceof Player) {
					Player p = (Player) sender;
					if(args.length >= 2) {
						// Rejects any argument that contains a minus sign, so a negative amount
						// cannot raise the balance through the subtraction below.
						if(args[1].contains("-")) {
							p.sendMessage("§cYou §c§ncannot§r §cuse - in withdraws!");
						} else {
							int amnt = Integer.valueOf(args[1]);
							// Withdrawal is allowed only when the balance covers the full amount
							// asked for. The item is made afterwards, as one stack of MAGMA_CREAM
							// of that size with a fixed display name.
							if(Stats.players.get(p.getUniqueId().toString()).getTokens() < amnt) {
								sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "You do not have " + amnt + " tokens");
							} else {
								ItemStack etoken = new ItemStack(Material.MAGMA_CREAM, amnt);
								ItemMeta etokenMeta = etoken.getItemMeta();
								etokenMeta.setDisplayName("§bEnchantment Token §7(Right Click)");
								etoken.setItemMeta(etokenMeta);
								// addItem returns whatever did not fit, so leftovers are taken off
								// amnt. For example, asking for 100 when only 64 fit leaves 36
								// over, so amnt becomes 64.
								for(ItemStack left : p.getInventory().addItem(etoken).values()) {
									amnt -= left.getAmount();
								}
								sender.sendMessage(ChatColor.GREEN + "Success: " + ChatColor.GRAY + "You have withdrawn " + amnt + " tokens.");
								// Only the tokens that actually went into the inventory are
								// deducted. In the example above that is 64, not 100, so overflow
								// is never charged.
								Stats.players.get(p.getUniqueId().toString()).setTokens(Stats.players.get(p.getUniqueId().toString()).getTokens() - amnt);
							}
						}
					} else {
						sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "/tokens withdraw <amount>");
					}
				}
			} else if(args[0].equalsIgnoreCase("credits")) {
				if(sender instanceof Player) {
					Player p = (Player) sender;
					p.sendMessage("");
					p.sendMessage("§a§lPlugin created by Stonebrook!");
					p.sendMessage("");
				}
			}
			// Any /tokens form not matched above falls through to here and returns true with no
			// reply.
			return true;
		}
		return true;
	}

}
