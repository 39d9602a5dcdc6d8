/* Stand-in for the Bukkit 1.7.10 API: only the members ETokens calls. */
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), GOLD_ORE(14), IRON_ORE(15), COAL_ORE(16), LAPIS_ORE(21), DISPENSER(23), DIAMOND_ORE(56),
	SIGN_POST(63), WALL_SIGN(68), REDSTONE_ORE(73), EMERALD_ORE(129), IRON_PICKAXE(257), COAL(263), DIAMOND(264),
	IRON_INGOT(265), GOLD_INGOT(266), WOOD_PICKAXE(270), STONE_PICKAXE(274), DIAMOND_PICKAXE(278), GOLD_PICKAXE(285),
	REDSTONE(331), MAGMA_CREAM(378), EMERALD(388);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	@Deprecated
	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}
}
