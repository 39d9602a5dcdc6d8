/*
 * Holds a player's live token count; each constructor call registers the new instance in the
 * static players map under the UUID string, replacing any earlier one, and ignores name.
 */
package org.evrevel.etokens.stats;

import java.util.HashMap;

public class Stats {

	public static HashMap<String, Stats> players = new HashMap<String, Stats>();

	private int tokens;
	private int blocksBroken;

	public Stats(String uuid, String name, int tokens) {
		this.tokens = tokens;
		players.put(uuid, this);
	}

	public int getTokens() {
		return tokens;
	}

	public void setTokens(int tokens) {
		this.tokens = tokens;
	}

	public int getBlocksBroken() {
		return blocksBroken;
	}

	public void setBlocksBroken(int blocksBroken) {
		this.blocksBroken = blocksBroken;
	}
}
