/* Stand-in for the Bukkit 1.7.10 API: only the members ETokens calls. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private String[] lines = new String[] { "", "", "", "" };

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Block getRelative(int modX, int modY, int modZ) {
		return world.getBlockAt(x + modX, y + modY, z + modZ);
	}

	public BlockState getState() {
		if (type == Material.SIGN_POST || type == Material.WALL_SIGN) {
			return new Sign(lines.clone());
		}
		return new BlockState();
	}

	/** Keeps the lines of a sign placed on this block. */
	public void setSignLines(String[] lines) {
		this.lines = lines.clone();
	}

	/**
	 * Only clears the block; Bukkit's breakNaturally also drops its items.
	 */
	public boolean breakNaturally() {
		boolean broken = type != Material.AIR;
		type = Material.AIR;
		return broken;
	}
}
