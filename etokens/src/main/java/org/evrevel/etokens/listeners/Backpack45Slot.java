/*
 * Sells a 45-slot backpack for 400 tokens through a sign. onSignChange turns a -Backpack45- sign
 * placed by a permitted player into three formatted lines. onSignClick sells only when a
 * right-clicked sign carries exactly those lines. It reads and debits the balance in the shared
 * Stats.players map, keyed by UUID string, then runs a console backpack command and launches a
 * firework.
 */
package org.evrevel.etokens.listeners;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.meta.FireworkMeta;
import org.evrevel.etokens.Main;
import org.evrevel.etokens.stats.Stats;

public class Backpack45Slot implements Listener {
	protected static Main plugin;
	public Backpack45Slot(Main pl){
		Backpack45Slot.plugin = pl;
	}

	@EventHandler
	public void onSignChange (SignChangeEvent e)
	{
		if ( e.getLine(0).equalsIgnoreCase("-Backpack45-"))
		{
			// Without the permission the typed text stays, so the sign never matches the purchase
			// check below.
			if ( !e.getPlayer().hasPermission("CustomEnchants.Signs.Backpack") ) 
				return;
			else
			{
				// These three strings must stay identical to the ones onSignClick compares, or
				// placed signs stop selling.
				e.setLine(0, "§4§lBACKPACK");
				e.setLine(1, "§145 Slots");
				e.setLine(2, "§1400 Tokens");
			}
		}
	}
	@EventHandler
	public void onSignClick (PlayerInteractEvent e) {
		// && binds tighter than ||, so each clause needs a block right-click plus one of five
		// pickaxes or the material whose numeric ID comes from the TokenID config entry.
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getPlayer().getItemInHand().getType() == Material.DIAMOND_PICKAXE ||
				e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getPlayer().getItemInHand().getType() == Material.GOLD_PICKAXE ||
				e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getPlayer().getItemInHand().getType() == Material.IRON_PICKAXE ||
				e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getPlayer().getItemInHand().getType() == Material.STONE_PICKAXE ||
				e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getPlayer().getItemInHand().getType() == Material.WOOD_PICKAXE ||
				e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getPlayer().getItemInHand().getType() == Material.getMaterial(Main.config.getInt("TokenID"))) {
			if(e.getClickedBlock().getState() instanceof Sign) {
				Sign s = (Sign) e.getClickedBlock().getState();
				Player p = e.getPlayer();
				if("§4§lBACKPACK".equals(s.getLine(0)) && "§145 Slots".equals(s.getLine(1)) && "§1400 Tokens".equals(s.getLine(2))) {
					// Greater than 399 means at least the price: a balance of 400 passes and drops
					// to 0, while 399 is refused.
					if(Stats.players.get(p.getUniqueId().toString()).getTokens() > 399) {
						Stats.players.get(p.getUniqueId().toString()).setTokens(Stats.players.get(p.getUniqueId().toString()).getTokens()-400);
						// The console is the sender, not the player; the final argument is 5 here,
						// one above the 36-slot tier.
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "backpack " + p.getName() + " 5");
						p.sendMessage("§a§lYou have been given a 45 slot backpack!");
						p.sendMessage("§3§lEnchants §8§l> §c§l-400 Enchantment Tokens!");
						p.updateInventory();			                  
						Firework f = e.getPlayer().getWorld().spawn(e.getPlayer().getLocation(), Firework.class);
						FireworkMeta fm = f.getFireworkMeta();
						fm.addEffect(FireworkEffect.builder().flicker(false).trail(true).with(FireworkEffect.Type.BURST).withColor(Color.GREEN).withFade(Color.BLUE).build());
						fm.setPower(1);
						f.setFireworkMeta(fm);
					}
					else {
						p.sendMessage("§c§lNot enough Enchantment Tokens to purchase a 45 slot backpack.");
					}
				}
			}
		}
	}
}
