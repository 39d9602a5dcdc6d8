/* Stand-in for the Bukkit 1.7.10 API: only the members ETokens calls. */
package org.bukkit.enchantments;

public enum Enchantment {
	LOOT_BONUS_BLOCKS
}
