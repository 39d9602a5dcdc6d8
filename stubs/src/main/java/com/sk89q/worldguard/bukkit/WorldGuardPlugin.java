/* Stand-in for WorldGuard: protected regions of the one world, each with its members. */
package com.sk89q.worldguard.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
	private final List<Region> regions = new ArrayList<Region>();

	private static final class Region {
		final int[] min, max;
		final Set<String> members = new HashSet<String>();

		Region(int[] min, int[] max) {
			this.min = min;
			this.max = max;
		}

		boolean contains(Location l) {
			double[] at = { l.getX(), l.getY(), l.getZ() };
			for (int i = 0; i < 3; i++) {
				if (Math.floor(at[i]) < min[i] || Math.floor(at[i]) > max[i]) {
					return false;
				}
			}
			return true;
		}
	}

	/** A region from one corner to the other, both included. */
	public void addRegion(int[] corner1, int[] corner2, Collection<String> members) {
		int[] min = new int[3], max = new int[3];
		for (int i = 0; i < 3; i++) {
			min[i] = Math.min(corner1[i], corner2[i]);
			max[i] = Math.max(corner1[i], corner2[i]);
		}
		Region region = new Region(min, max);
		for (String member : members) {
			region.members.add(member.toLowerCase());
		}
		regions.add(region);
	}

	/**
	 * Only region membership decides here; WorldGuard's canBuild also weighs region flags, owners
	 * and bypass permissions.
	 */
	public boolean canBuild(Player player, Location l) {
		for (Region region : regions) {
			if (region.contains(l) && !region.members.contains(player.getName().toLowerCase())) {
				return false;
			}
		}
		return true;
	}
}
