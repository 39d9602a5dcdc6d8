/* Stand-in for the Minecraft 1.7.10 server (v1_7_R4): only the members ETokens calls. */
package net.minecraft.server.v1_7_R4;

import org.bukkit.Bukkit;

/** Shows each packet that would go to the player's client. */
public class PlayerConnection {
	private final String name;

	public PlayerConnection(String name) {
		this.name = name;
	}

	public void sendPacket(Packet packet) {
		Bukkit.getServer().print(name, "packet " + packet);
	}
}
