/*
 * Moves each player's token count between the config and the shared Stats registry. On join it
 * reads "Players.<uuid>", creating it as 0 and saving at once when it is absent. On quit it writes
 * the live count back, saves the file and drops the registry entry.
 */
package org.evrevel.etokens.listeners;

import java.io.IOException;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.evrevel.etokens.Main;
import org.evrevel.etokens.stats.Stats;

public class PlayerJoin implements Listener {
	protected static Main plugin;
	public PlayerJoin(Main pl){
		PlayerJoin.plugin = pl;
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(!Main.config.contains("Players." + p.getUniqueId().toString())) {
			new Stats(p.getUniqueId().toString(), p.getName(), 0);
			Main.config.set("Players." + p.getUniqueId().toString(), 0);
			save();
		} else {
			new Stats(p.getUniqueId().toString(), p.getName(), Main.config.getInt("Players." + p.getUniqueId().toString()));
		}
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		// Relies on the entry onJoin registered; with none, getTokens is called on null.
		Main.config.set("Players." + p.getUniqueId().toString(), Stats.players.get(p.getUniqueId().toString()).getTokens());
		save();
		Stats.players.remove(p.getUniqueId().toString());
	}

	private void save() {
		try {
			Main.config.save(Main.file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
