/* Stand-in for the Bukkit 1.7.10 API: only the members ETokens calls. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

/** An online player; the server creates them as CraftPlayer. */
public abstract class Player implements CommandSender, OfflinePlayer {
	private final String name;
	private final UUID uniqueId;
	private final Location location;
	private final Set<String> permissions = new HashSet<String>();
	private final PlayerInventory inventory = new PlayerInventory();

	protected Player(String name, Location location) {
		this.name = name;
		this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public void sendMessage(String message) {
		Bukkit.getServer().print(name, message);
	}

	public boolean hasPermission(String node) {
		return permissions.contains(node.toLowerCase());
	}

	/** Gives the player a permission node, as a permissions plug-in would. */
	public void addPermission(String node) {
		permissions.add(node.toLowerCase());
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItemInHand(item);
	}

	/**
	 * Always true here; Bukkit returns false when that effect type is already active.
	 */
	public boolean addPotionEffect(PotionEffect effect) {
		Bukkit.getServer().print(name, "potion effect " + effect);
		return true;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	/** Sends the inventory to the client; there is no client here. */
	public void updateInventory() {
	}
}
