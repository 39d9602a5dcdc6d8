/*
 * Turns a sign whose first line reads -Backpack63- into a 63-slot backpack shop sign, and sells
 * that backpack for 1500 tokens on right-click. onSignChange writes the colored lines, and
 * onSignClick recognises a shop sign only by comparing against the same colored text. On a sale it
 * lowers the player's balance in Stats.players, keyed by UUID string. It then dispatches a
 * backpack command from the console, sends two chat messages and spawns a firework.
 */
package org.evrevel.etokens.listeners;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.FireworkEffect.Type;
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

public class Backpack63Slot implements Listener{
	
	
	/**
	 * The constructor stores the plugin here; the field is static, so a later instance overwrites
	 * it.
	 */
	protected static Main plugin;

	public Backpack63Slot(Main pl){
		plugin = pl;
	}

	
	//make sign
	@EventHandler
	public void onSignChange(SignChangeEvent e){
		// The case-insensitive test lets -BACKPACK63- work too; any other first line changes
		// nothing.
		if (e.getLine(0).equalsIgnoreCase("-Backpack63-")){
			// Without the permission no colored text is written, so the sign cannot be used for
			// purchases.
			if (e.getPlayer().hasPermission("CustomEnchants.Signs.Backpack"))
			{
			e.setLine(0,ChatColor.DARK_RED + "" + ChatColor.BOLD + "BACKPACK");
			e.setLine(1,ChatColor.DARK_BLUE + "63 Slots");
			e.setLine(2,ChatColor.DARK_BLUE + "1500 Tokens");
			}
			else{
				return;
			}
		}
	}
	
	
	//if right clicks with a pick or token
	@EventHandler
		public void onSignClick(PlayerInteractEvent e){
			
		// Requires a right-click on a block with a diamond, gold, iron, stone or wood pickaxe, or
		// the item whose numeric ID is set by the TokenID config entry, in hand.
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK && (e.getPlayer().getItemInHand().getType() == Material.DIAMOND_PICKAXE || e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getPlayer().getItemInHand().getType() == Material.GOLD_PICKAXE || e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getPlayer().getItemInHand().getType() == Material.IRON_PICKAXE || e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getPlayer().getItemInHand().getType() == Material.STONE_PICKAXE || e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getPlayer().getItemInHand().getType() == Material.WOOD_PICKAXE || e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getPlayer().getItemInHand().getType() == Material.getMaterial(Main.config.getInt("TokenID")))){
			
			if(e.getClickedBlock().getState() instanceof Sign){
				//assign signs as a sign
				Sign s = (Sign) e.getClickedBlock().getState();
				// The three lines checked next must match onSignChange's colored output exactly; a
				// sign typed by hand lacks the color codes.
				Player p = e.getPlayer();
				
				//when clicking sign
				if((ChatColor.DARK_RED + "" + ChatColor.BOLD + "BACKPACK").equals(s.getLine(0)) && (ChatColor.DARK_BLUE + "63 Slots").equals(s.getLine(1)) && (ChatColor.DARK_BLUE + "1500 Tokens").equals(s.getLine(2))){
					
					//if enough tokens
					if(Stats.players.get(p.getUniqueId().toString()).getTokens() > 1499){
						
						//subtract 1500 tokens
						Stats.players.get(p.getUniqueId().toString()).setTokens(Stats.players.get(p.getUniqueId().toString()).getTokens() -1500);
						// The balance must exceed 1499, so exactly 1500 is enough; for example,
						// 1600 tokens leaves 100. The console issues the command with the fixed
						// argument 7, so the player needs no permission for it.
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "backpack " + p.getName() + " 7");
						p.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "You have been given a 63 slot backpack!");
						p.sendMessage(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Enchants " + ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "> " + ChatColor.RED + "" + ChatColor.BOLD + "-1500 Enchantment Tokens!");
						p.updateInventory();
						
						// Spawns a single trailing burst, green fading to blue, at the buyer's
						// location.
						Firework f = e.getPlayer().getWorld().spawn( e.getPlayer().getLocation(), Firework.class );
					    FireworkMeta fm = f.getFireworkMeta();
					    fm.addEffect( FireworkEffect.builder().flicker( false ).trail( true ).with( Type.BURST ).withColor( Color.GREEN ).withFade( Color.BLUE ).build() );
					    fm.setPower( 1 );
					    f.setFireworkMeta( fm );
						
					}
					else{
						// Any balance under 1500 lands here, and nothing is charged.
						p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Not enough Enchantment Tokens to purchase a 63 slot backpack." );
					}
				}
					
				}
			
			}
		}
	
	
}
