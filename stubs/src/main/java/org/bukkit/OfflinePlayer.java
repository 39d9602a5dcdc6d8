/* Stand-in for the Bukkit 1.7.10 API: only the members ETokens calls. */
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
	String getName();

	UUID getUniqueId();
}
