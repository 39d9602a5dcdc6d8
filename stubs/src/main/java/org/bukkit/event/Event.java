/* Stand-in for the Bukkit 1.7.10 API: only the members ETokens calls. */
package org.bukkit.event;

public abstract class Event {
	public String getEventName() {
		return getClass().getSimpleName();
	}
}
