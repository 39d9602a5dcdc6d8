/* Stand-in for the Bukkit 1.7.10 API: only the members ETokens calls. */
package org.bukkit.command;

public interface CommandSender {
	String getName();

	void sendMessage(String message);

	boolean hasPermission(String name);
}
