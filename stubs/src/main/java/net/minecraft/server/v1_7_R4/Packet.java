/* Stand-in for the Minecraft 1.7.10 server (v1_7_R4): only the members ETokens calls. */
package net.minecraft.server.v1_7_R4;

public abstract class Packet {
}
