/* Stand-in for the Bukkit 1.7.10 API: only the members ETokens calls. */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Firework;

public class World {
	private final Map<String, Block> blocks = new HashMap<String, Block>();

	public Block getBlockAt(int x, int y, int z) {
		String key = x + " " + y + " " + z;
		Block block = blocks.get(key);
		if (block == null) {
			block = new Block(this, x, y, z);
			blocks.put(key, block);
		}
		return block;
	}

	/** Fireworks are the only entities the plug-in spawns. */
	public <T> T spawn(Location location, Class<T> clazz) {
		if (clazz != Firework.class) {
			throw new UnsupportedOperationException("cannot spawn " + clazz.getSimpleName());
		}
		return clazz.cast(new Firework(location));
	}
}
