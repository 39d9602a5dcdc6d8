/* Stand-in for the Bukkit 1.7.10 API: only the members ETokens calls. */
package org.bukkit.potion;

public enum PotionEffectType {
	SPEED, FAST_DIGGING, NIGHT_VISION
}
