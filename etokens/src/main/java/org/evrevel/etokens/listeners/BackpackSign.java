/*
 * Stores the plugin in a static field and declares no event handlers.
 */
package org.evrevel.etokens.listeners;

import org.bukkit.event.Listener;
import org.evrevel.etokens.Main;

public class BackpackSign implements Listener {
	protected static Main plugin;
	public BackpackSign(Main pl){
		BackpackSign.plugin = pl;
	}
}
