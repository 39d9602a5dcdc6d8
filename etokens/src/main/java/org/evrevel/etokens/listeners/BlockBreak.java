/*
 * Counts each block a player breaks and pays Enchantment Tokens at fixed intervals, then applies
 * random effects from the held pickaxe's lore. onBlockBreak first checks WorldGuard build
 * permission through allowsBuilding, then updates the player's entry in Stats.players, keyed by
 * UUID string. On each multiple of BlocksToBreak it awards tokens and sends a chat banner.
 * createExplosion removes random configured blocks around the broken block and puts their drops
 * into the inventory. The static plugin field is set by the constructor and must be set before any
 * event arrives.
 */
package org.evrevel.etokens.listeners;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.server.v1_7_R4.PacketPlayOutWorldParticles;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.evrevel.etokens.Main;
import org.evrevel.etokens.stats.Stats;

public class BlockBreak implements Listener {

	/**
	 * Static, so each construction overwrites it; onBlockBreak reads BlocksToBreak from its
	 * config.
	 */
	protected static Main plugin;

	public BlockBreak(Main pl) {
		plugin = pl;
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		Player p = e.getPlayer();
		// Where WorldGuard denies building, nothing happens: no count, no tokens, no lore effects.
		if (!allowsBuilding(p, e.getBlock().getLocation()))
			return;
		Stats.players.get(p.getUniqueId().toString())
				.setBlocksBroken(Stats.players.get(p.getUniqueId().toString()).getBlocksBroken() + 1);
		// With BlocksToBreak 100, breaks 100, 200, 300 and so on pay out; the value must be
		// nonzero, since integer modulo by zero throws.
		if (Stats.players.get(p.getUniqueId().toString()).getBlocksBroken()
				% (plugin.getConfig().getInt("BlocksToBreak")) == 0) {
			ItemMeta meta = p.getItemInHand().getItemMeta();
			// The trailing space makes the message read "<display name> pickaxe"; with no meta or
			// display name it reads just "pickaxe".
			String name = meta == null || meta.getDisplayName() == null ? "" : meta.getDisplayName() + " ";
			// The two permission checks are opposites, so exactly one branch runs: +2 tokens with
			// blocksbreak.doubleet, +1 without.
			if (p.hasPermission("blocksbreak.doubleet")) {
				Stats.players.get(p.getUniqueId().toString())
						.setTokens(Stats.players.get(p.getUniqueId().toString()).getTokens() + 2);
				p.sendMessage("");
				p.sendMessage("§b§m----------------------------");
				p.sendMessage("");
				p.sendMessage("§a§lYou just broke " + plugin.getConfig().getInt("BlocksToBreak") + " blocks with your "
						+ name + "§a§lpickaxe!");
				p.sendMessage("§a§lYou earned 1 Enchantment Token!");
				p.sendMessage("§7Your Tokens were doubled by §a§l2.0x§7.");
				p.sendMessage("");
				p.sendMessage("§b§m----------------------------");
			}
			if (!p.hasPermission("blocksbreak.doubleet")) {
				Stats.players.get(p.getUniqueId().toString())
						.setTokens(Stats.players.get(p.getUniqueId().toString()).getTokens() + 1);
				p.sendMessage("");
				p.sendMessage("§b§m----------------------------");
				p.sendMessage("");
				p.sendMessage("§a§lYou just broke " + plugin.getConfig().getInt("BlocksToBreak") + " blocks with your "
						+ name + "§a§lpickaxe!");
				p.sendMessage("§a§lYou earned 1 Enchantment Token!");
				p.sendMessage("");
				p.sendMessage("§b§m----------------------------");

			}
		}
		// Tokens above are counted for any tool, but lore effects apply only to these five pickaxe
		// materials.
		if (p.getInventory().getItemInHand().getType() == Material.DIAMOND_PICKAXE
				|| p.getInventory().getItemInHand().getType() == Material.GOLD_PICKAXE
				|| p.getInventory().getItemInHand().getType() == Material.IRON_PICKAXE
				|| p.getInventory().getItemInHand().getType() == Material.STONE_PICKAXE
				|| p.getInventory().getItemInHand().getType() == Material.WOOD_PICKAXE) {
			if (p.getItemInHand().getItemMeta().getLore() == null)
				return;

			List<String> lore = p.getItemInHand().getItemMeta().getLore();
			for (String s : lore) {
				// Each lore line is read as "<name> <level>": the name is compared after colour
				// codes are stripped, and the level is compared as raw text, so only "1", "2" and
				// "3" do anything.
				String[] args = s.split(" ");

				if (ChatColor.stripColor(args[0]).equals("Haste")) {

					if (args[1].equals("1")) {
						// Math.random() * 100 lies in [0, 100), so the thresholds 75, 60 and 45
						// give about 25%, 40% and 55% chances; each effect lasts 200 ticks at
						// amplifier 2.
						double percentage = Math.random() * 100;
						if (percentage > 75) {
							p.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 200, 2));
						}
					} else if (args[1].equals("2")) {
						double percentage = Math.random() * 100;
						if (percentage > 60) {
							p.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 200, 2));
						}
					} else if (args[1].equals("3")) {
						double percentage = Math.random() * 100;
						if (percentage > 45) {
							p.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 200, 2));
						}
					}

				} else if (ChatColor.stripColor(args[0]).equals("Nightvision")) {

					if (args[1].equals("1")) {
						double percentage = Math.random() * 100;
						if (percentage > 75) {
							p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 200, 2));
						}
					} else if (args[1].equals("2")) {
						double percentage = Math.random() * 100;
						if (percentage > 60) {
							p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 200, 2));
						}
					} else if (args[1].equals("3")) {
						double percentage = Math.random() * 100;
						if (percentage > 45) {
							p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 200, 2));
						}
					}

				} else if (ChatColor.stripColor(args[0]).equals("Explosive")) {
					// Explosive has no level tiers and always uses the 55% chance; its level is
					// parsed as the amount, and non-numeric text throws NumberFormatException.
					double percentage = Math.random() * 100;
					if (percentage > 45) {
						createExplosion(e.getBlock().getLocation(), p, Integer.valueOf(args[1]));
					}
				} else if (ChatColor.stripColor(args[0]).equals("Speed")) {

					if (args[1].equals("1")) {
						double percentage = Math.random() * 100;
						if (percentage > 75) {
							p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 200, 2));
						}
					} else if (args[1].equals("2")) {
						double percentage = Math.random() * 100;
						if (percentage > 60) {
							p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 200, 2));
						}
					} else if (args[1].equals("3")) {
						double percentage = Math.random() * 100;
						if (percentage > 45) {
							p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 200, 2));
						}
					}

				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void createExplosion(Location l, Player p, int amount) {
		ArrayList<Block> blocks = new ArrayList<Block>();
		// Radius 2 covers a 5x5x5 cube of 125 positions, including the broken block itself.
		int radius = 2;

		for (int x = -radius; x <= radius; x++) {
			for (int y = -radius; y <= radius; y++) {
				for (int z = -radius; z <= radius; z++) {
					Location loc = l.getBlock().getRelative(x, y, z).getLocation();
					// ExplodableBlocks entries are numeric material ids; a block matched by two
					// entries is added twice, which makes it more likely to be picked.
					for (String s : Main.config.getStringList("ExplodableBlocks")) {
						Material m = Material.getMaterial(Integer.valueOf(s));
						if (loc.getBlock().getType() == m) {
							blocks.add(loc.getBlock());
						}
					}
				}
			}
		}
		// Level 10 gives 2 picks and levels below 5 give none; picks are random with replacement,
		// so one block can be chosen again.
		for (int i = 0; i < amount / 5; i++) {
			try {
				Block b = blocks.get((new Random()).nextInt(blocks.size()));
				if (allowsBuilding(p, b.getLocation())) {
					// Fortune 3 gives floor(0.75) + 1 = 1 item per block and Fortune 4 gives 2;
					// without Fortune it gives 1.
					int loots = (int) (Math.floor(p.getItemInHand().getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS)
							* 0.25) + 1);
					if (b.getType() == Material.DIAMOND_ORE) {
						p.getInventory().addItem(new ItemStack(Material.DIAMOND, loots));
					} else if (b.getType() == Material.IRON_ORE) {
						p.getInventory().addItem(new ItemStack(Material.IRON_INGOT, loots));
					} else if (b.getType() == Material.GOLD_ORE) {
						p.getInventory().addItem(new ItemStack(Material.GOLD_INGOT, loots));
					} else if (b.getType() == Material.COAL_ORE) {
						p.getInventory().addItem(new ItemStack(Material.COAL, loots));
					} else if (b.getType() == Material.EMERALD_ORE) {
						p.getInventory().addItem(new ItemStack(Material.EMERALD, loots));
					} else if (b.getType() == Material.LAPIS_ORE) {
						// Lapis drops at the block's position through breakNaturally instead of
						// going to the inventory; the line below still sets the block to AIR.
						b.breakNaturally();
					} else if (b.getType() == Material.REDSTONE_ORE) {
						p.getInventory().addItem(new ItemStack(Material.REDSTONE, loots));
					} else {
						p.getInventory().addItem(new ItemStack(b.getType(), loots));
					}
					b.setType(Material.AIR);
				}
			} catch (Exception e) {
				// Any exception, such as nextInt(0) when no block matched, ends the method before
				// the particle packets are sent.
				return;
			}
		}
		// A raw largeexplode packet is sent to every online player at the origin location,
		// bypassing the Bukkit particle API.
		for (Player online : Bukkit.getOnlinePlayers()) {
			((CraftPlayer) online).getHandle().playerConnection.sendPacket(new PacketPlayOutWorldParticles("largeexplode", (float) l.getX(), (float) l.getY(), (float) l.getZ(), 0, 0, 0, 1, 1));
		}
	}

	/**
	 * Returns null when no plugin named WorldGuard is loaded, or when it is not a
	 * WorldGuardPlugin.
	 */
	private WorldGuardPlugin getWorldGuard() {
		Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("WorldGuard");

		// WorldGuard may not be loaded
		if (plugin == null || !(plugin instanceof WorldGuardPlugin)) {
			return null;
		}

		return (WorldGuardPlugin) plugin;
	}

	private boolean allowsBuilding(Player player, Location l) {
		// Leaves the build decision for this player and location entirely to WorldGuard's
		// canBuild.
		return getWorldGuard().canBuild(player, l);
	}
}
