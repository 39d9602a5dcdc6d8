/* Stand-in for the Minecraft 1.7.10 server (v1_7_R4): only the members ETokens calls. */
package net.minecraft.server.v1_7_R4;

public class EntityPlayer {
	public final PlayerConnection playerConnection;

	public EntityPlayer(String name) {
		playerConnection = new PlayerConnection(name);
	}
}
