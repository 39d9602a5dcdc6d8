/* Stand-in for the Bukkit 1.7.10 API: only the members ETokens calls. */
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/** 36 slots; the player holds slot 0. */
public class PlayerInventory {
	/**
	 * Every material stacks to 64 here, whereas Bukkit uses each material's own maximum, such as 1
	 * for tools.
	 */
	private static final int MAX_STACK = 64;
	private final ItemStack[] contents = new ItemStack[36];

	public ItemStack getItemInHand() {
		return contents[0] == null ? new ItemStack(Material.AIR, 0) : contents[0];
	}

	public void setItemInHand(ItemStack item) {
		contents[0] = item == null || item.getType() == Material.AIR ? null : item;
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	/** Returns what did not fit, by the index of the item it comes from. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
		for (int n = 0; n < items.length; n++) {
			ItemStack item = items[n];
			int left = item.getType() == Material.AIR ? 0 : item.getAmount();
			for (int i = 0; i < contents.length && left > 0; i++) {
				if (contents[i] != null && contents[i].isSimilar(item)) {
					int moved = Math.min(left, MAX_STACK - contents[i].getAmount());
					contents[i].setAmount(contents[i].getAmount() + moved);
					left -= moved;
				}
			}
			for (int i = 0; i < contents.length && left > 0; i++) {
				if (contents[i] == null) {
					contents[i] = item.clone();
					contents[i].setAmount(Math.min(left, MAX_STACK));
					left -= contents[i].getAmount();
				}
			}
			if (left > 0) {
				leftover.put(n, item.clone());
				leftover.get(n).setAmount(left);
			}
		}
		return leftover;
	}
}
