/*
 * Sells pickaxe upgrades from shop signs. loadEnchants fills the static price and max-level tables
 * that both this handler and SignCreate read. A right click with any pickaxe on a sign under the
 * ENCHANT title finds the current level and refuses at the max or when tokens fall short of the
 * price. Otherwise it deducts the price and adds one level. Fortune is kept as the
 * LOOT_BONUS_BLOCKS enchantment and every other upgrade as a gray lore line "Name level".
 */
package org.evrevel.etokens.listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.evrevel.etokens.Main;
import org.evrevel.etokens.stats.Stats;

public class SignClick implements Listener {
	protected static Main plugin;
	public static HashMap<String, Integer> prices = new HashMap<String, Integer>();
	public static HashMap<String, Integer> maxLevels = new HashMap<String, Integer>();

	public SignClick(Main pl){
		SignClick.plugin = pl;
	}

	/**
	 * Only these five names are read; one without an Enchants section stays out of both tables, so
	 * its signs are ignored. A missing Price or MaxLevel reads as 0.
	 */
	public static void loadEnchants() {
		prices.clear();
		maxLevels.clear();
		for(String name : new String[] {"Haste", "Nightvision", "Speed", "Explosive", "Fortune"}) {
			if(Main.config.contains("Enchants." + name)) {
				prices.put(name, Main.config.getInt("Enchants." + name + ".Price"));
				maxLevels.put(name, Main.config.getInt("Enchants." + name + ".MaxLevel"));
			}
		}
	}

	@EventHandler
	public void onSignClick (PlayerInteractEvent e) {
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getPlayer().getItemInHand().getType().name().endsWith("_PICKAXE")
				&& e.getClickedBlock().getState() instanceof Sign) {
			Sign s = (Sign) e.getClickedBlock().getState();
			String name = ChatColor.stripColor(s.getLine(1));
			if(!"§4§lENCHANT".equals(s.getLine(0)) || !prices.containsKey(name))
				return;
			Player p = e.getPlayer();
			ItemStack pickaxe = p.getItemInHand();
			ItemMeta meta = pickaxe.getItemMeta();
			List<String> lore = meta.getLore() == null ? new ArrayList<String>() : meta.getLore();
			int line = -1;
			int level = pickaxe.getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS);
			if(!name.equals("Fortune")) {
				level = 0;
				// Finds this upgrade's lore line; e.g. "§7Haste 2" splits into "§7Haste" and "2",
				// giving line i and level 2, and a later match overrides an earlier one.
				for(int i = 0; i < lore.size(); i++) {
					String[] args = lore.get(i).split(" ");
					if(ChatColor.stripColor(args[0]).equals(name) && args.length > 1) {
						line = i;
						level = Integer.valueOf(args[1]);
					}
				}
			}
			if(level >= maxLevels.get(name)) {
				p.sendMessage("§c§l" + name + " is already at its max level on this pickaxe.");
			} else if(Stats.players.get(p.getUniqueId().toString()).getTokens() < prices.get(name)) {
				p.sendMessage("§c§lNot enough Enchantment Tokens to purchase " + name + " " + (level + 1) + ".");
			} else {
				Stats.players.get(p.getUniqueId().toString()).setTokens(Stats.players.get(p.getUniqueId().toString()).getTokens() - prices.get(name));
				if(name.equals("Fortune")) {
					pickaxe.addUnsafeEnchantment(Enchantment.LOOT_BONUS_BLOCKS, level + 1);
				} else {
					// With no lore line yet, level is 0, so "§7Name 1" is appended; otherwise the
					// found line is rewritten in place.
					if(line == -1)
						lore.add("§7" + name + " " + (level + 1));
					else
						lore.set(line, "§7" + name + " " + (level + 1));
					meta.setLore(lore);
					pickaxe.setItemMeta(meta);
				}
				p.sendMessage("§a§lYour pickaxe now has " + name + " " + (level + 1) + "!");
				p.sendMessage("§3§lEnchants §8§l> §c§l-" + prices.get(name) + " Enchantment Tokens!");
			}
		}
	}
}
