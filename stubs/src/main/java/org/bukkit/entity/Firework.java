/* Stand-in for the Bukkit 1.7.10 API: only the members ETokens calls. */
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework {
	private final Location location;
	private FireworkMeta meta = new FireworkMeta();

	public Firework(Location location) {
		this.location = location;
	}

	public FireworkMeta getFireworkMeta() {
		return meta.clone();
	}

	public void setFireworkMeta(FireworkMeta meta) {
		this.meta = meta.clone();
		// Also prints the meta, which Bukkit's setFireworkMeta does not.
		Bukkit.getServer().print("firework", "at " + location + ": " + meta);
	}
}
