/*
 * Redeems token items: a right click with a stack of the configured TokenID material, named
 * exactly as a token, adds the stack's amount to the player's Stats count, empties the hand and
 * reports the amount.
 */
package org.evrevel.etokens.listeners;

import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.evrevel.etokens.Main;
import org.evrevel.etokens.stats.Stats;

public class RightClickEtoken implements Listener {
	protected static Main plugin;
	public RightClickEtoken(Main pl){
		RightClickEtoken.plugin = pl;
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onRightClick(PlayerInteractEvent e) {
		// && binds tighter than ||, so the sign test applies only to block clicks, and a click on
		// a sign never redeems.
		if(e.getAction() == Action.RIGHT_CLICK_AIR ||
				e.getAction() == Action.RIGHT_CLICK_BLOCK && !(e.getClickedBlock().getState() instanceof Sign)) {
			Player p = e.getPlayer();
			ItemStack etoken = p.getItemInHand();
			if(etoken.getType() == Material.getMaterial(Main.config.getInt("TokenID"))
					&& "§bEnchantment Token §7(Right Click)".equals(etoken.getItemMeta().getDisplayName())) {
				Stats.players.get(p.getUniqueId().toString()).setTokens(Stats.players.get(p.getUniqueId().toString()).getTokens() + etoken.getAmount());
				p.setItemInHand(null);
				p.updateInventory();
				p.sendMessage("§3§lEnchants §8§l> §a§l+§a§l" + etoken.getAmount() + " §a§lEnchantment Tokens!");
			}
		}
	}
}
