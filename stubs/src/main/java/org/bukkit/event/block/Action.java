/* Stand-in for the Bukkit 1.7.10 API: only the members ETokens calls. */
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK, RIGHT_CLICK_AIR
}
