package org.evrevel.etokens.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.evrevel.etokens.Main;

/**
 * Turns "-Enchant-" signs into enchant shop signs priced from SignClick.prices.
 */
public class SignCreate implements Listener {
	protected static Main plugin;
	public SignCreate(Main pl){
		SignCreate.plugin = pl;
	}

	@EventHandler
	public void onSignChange (SignChangeEvent e)
	{
		// The trigger ignores case, but the enchant name must match a prices key exactly.
		if ( e.getLine(0).equalsIgnoreCase("-Enchant-"))
		{
			if ( !e.getPlayer().hasPermission("CustomEnchants.Signs.Enchant") )
				return;
			else if ( !SignClick.prices.containsKey(e.getLine(1)) )
				e.getPlayer().sendMessage("§c§l" + e.getLine(1) + " is not an enchant on sale.");
			else
			{
				e.setLine(2, "§1" + SignClick.prices.get(e.getLine(1)) + " Tokens");
				e.setLine(1, "§1" + e.getLine(1));
				e.setLine(0, "§4§lENCHANT");
			}
		}
	}
}
