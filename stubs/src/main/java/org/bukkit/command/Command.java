/* Stand-in for the Bukkit 1.7.10 API: only the members ETokens calls. */
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
