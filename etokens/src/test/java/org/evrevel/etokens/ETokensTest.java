/*
 * Drives the plug-in end to end through org.bukkit.craftbukkit.Main: each test feeds a script of
 * console lines on standard input, captures standard output and asserts on exact printed lines.
 * The @TempDir folder serves as the server directory and is fresh for each test. A second run in
 * the same test therefore sees what the first saved. Every run also fails on any [SEVERE] or
 * "Cannot run" output.
 */
package org.evrevel.etokens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job as the README runs it: console lines into the stand-in server, its output back. */
class ETokensTest {
	/**
	 * Shared prefix: Admin joins with the give, remove and admin permissions, then Bob joins with
	 * none.
	 */
	private static final List<String> ADMIN_AND_BOB = Arrays.asList("join Admin", "perm Admin CustomEnchants.admin",
			"perm Admin CustomEnchants.Give", "perm Admin CustomEnchants.Remove", "join Bob");

	@TempDir
	File folder;

	/**
	 * Swaps System.in and System.out for one server run and restores them in finally, so a failing
	 * run cannot leave later tests on this script or buffer; the trailing newline ends the last
	 * script line.
	 */
	private String run(List<String> lines) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream((String.join("\n", lines) + "\n").getBytes("UTF-8")));
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			org.bukkit.craftbukkit.Main.main(new String[] { folder.getPath() });
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		String output = buffer.toString("UTF-8");
		assertFalse(output.contains("[SEVERE]") || output.contains("Cannot run"), output);
		return output;
	}

	private String run(String... lines) throws Exception {
		List<String> all = new ArrayList<String>(ADMIN_AND_BOB);
		all.addAll(Arrays.asList(lines));
		return run(all);
	}

	/**
	 * Fills a 5 by 5 stone square at y 0 and has Bob break all 25 blocks; breakSquare(10, 10)
	 * covers x and z 10 to 14, exactly the Admin region used below.
	 */
	private static List<String> breakSquare(int x0, int z0) {
		List<String> lines = new ArrayList<String>();
		lines.add("fill " + x0 + " 0 " + z0 + " " + (x0 + 4) + " 0 " + (z0 + 4) + " STONE");
		for (int x = x0; x < x0 + 5; x++) {
			for (int z = z0; z < z0 + 5; z++) {
				lines.add("Bob break " + x + " 0 " + z);
			}
		}
		return lines;
	}

	/**
	 * Requires a newline right after each expected text, so a printed line that only starts with
	 * it does not pass.
	 */
	private static void assertHas(String output, String... expected) {
		for (String line : expected) {
			assertTrue(output.contains(line + "\n"), line + " missing from:\n" + output);
		}
	}

	@Test
	void backpackSignSellsABackpackForItsPrice() throws Exception {
		// Eve lacks the backpack permission, so her sign stays as typed; Bob pays 100 of 150,
		// leaving 50, too few for a second backpack.
		String out = run("join Eve", "Eve sign 0 64 1 -Backpack18-", "perm Bob CustomEnchants.Signs.Backpack",
				"Bob sign 0 64 0 -Backpack18-", "Admin /tokens give Bob 150", "hold Bob DIAMOND_PICKAXE",
				"Bob click 0 64 0", "Bob /tokens balance Bob", "Bob click 0 64 0");
		assertHas(out, "[Eve] sign 0 64 1: -Backpack18-|||", "[Bob] sign 0 64 0: §4§lBACKPACK|§118 Slots|§1100 Tokens|",
				"[CONSOLE] /backpack Bob 2 (no plug-in here answers it)", "[Bob] §3§lEnchants §8§l> §c§l-100 Enchantment Tokens!",
				"[firework] at 0.5 64.0 0.5: [BURST GREEN fading to BLUE trail], power 1",
				"[Bob] §aSuccess: §7Bob currently has 50 tokens.",
				"[Bob] §c§lNot enough Enchantment Tokens to purchase a 18 slot backpack.");
	}

	@Test
	void helpShowsTheBalanceAndTheAdminFormOnlyToAdmins() throws Exception {
		String out = run("Admin /tokens", "Bob /tokens", "Bob /tokens credits");
		assertHas(out, "[Admin] §8[§6§lEnchantment§b§lTokens§8] §6§nTokens§r§6: §b0",
				"[Admin] §b/tokens give <name> <amount> §f§l+ §bGive tokens to a player!",
				"[Bob] §8[§6§lEnchantment§b§lTokens§8] §6§nTokens§r§6: §b0", "[Bob] §a§lPlugin created by Stonebrook!");
		assertFalse(out.contains("[Bob] §b/tokens give"), out);
	}

	@Test
	void giveAndRemoveChangeTheTargetsTokens() throws Exception {
		// 30 given less 12 removed leaves 18; the calls without an amount print usage, and each of
		// Bob's two admin calls must be refused, counted by splitting on that message.
		String out = run("Admin /tokens give Bob 30", "Admin /tokens remove Bob 12", "Bob /tokens balance Bob",
				"Admin /tokens give Bob", "Admin /tokens remove Bob", "Admin /tokens give Nobody 5",
				"Bob /tokens give Bob 5", "Bob /tokens remove Admin 5");
		assertHas(out, "[Admin] §aSuccess: §7You have added 30 tokens to Bob.", "[Bob] §3§lEnchants §8§l> §a§l+§a§l30 §a§lEnchantment Tokens!",
				"[Admin] §aSuccess: §7You have removed 12 tokens from Bob.", "[Bob] §3§lEnchants §8§l> §c§l-§c§l12 §c§lEnchantment Tokens!",
				"[Bob] §aSuccess: §7Bob currently has 18 tokens.", "[Admin] §cError: §7/tokens add <name> <amount>",
				"[Admin] §cError: §7/tokens remove <name> <amount>", "[Admin] §cError: §7The target player is currently offline.");
		assertEquals(2, out.split("\\[Bob\\] §cYou do §nnot§r§c have permission for that command.").length - 1, out);
	}

	@Test
	void balanceUsesTheMessagesFile() throws Exception {
		// Bob's own balance is worded from Messages.yml, which the run must have created in the
		// plug-in folder.
		String out = run("Admin /tokens give Bob 7", "Bob /tokens balance", "Bob /tokens balance Admin", "Bob /tokens balance Nobody");
		assertHas(out, "[Bob] -------------", "[Bob] You have 7 tokens.", "[Bob] §aSuccess: §7Admin currently has 0 tokens.",
				"[Bob] §cError: §7The target player is currently offline.");
		assertTrue(new File(folder, "plugins/ETokens/Messages.yml").exists());
	}

	@Test
	void withdrawHandsOutTokenItems() throws Exception {
		// 30 given and 20 withdrawn as a stack of token items leaves 10, so -5 and 11 are refused;
		// after 2300 more the balance is 2310, of which 2284 are handed out, leaving 26.
		String out = run("Admin /tokens give Bob 30", "Bob /tokens withdraw 20", "Bob /tokens withdraw -5",
				"Bob /tokens withdraw 11", "inv Bob", "Bob /tokens balance", "Admin /tokens give Bob 2300", "Bob /tokens withdraw 2310",
				"Bob /tokens balance");
		assertHas(out, "[Bob] §aSuccess: §7You have withdrawn 20 tokens.", "[Bob] §cYou §c§ncannot§r §cuse - in withdraws!",
				"[Bob] §cError: §7You do not have 11 tokens", "[Bob] slot 0: MAGMA_CREAM x20 named §bEnchantment Token §7(Right Click)",
				"[Bob] You have 10 tokens.", "[Bob] §aSuccess: §7You have withdrawn 2284 tokens.", "[Bob] You have 26 tokens.");
	}

	@Test
	void miningPaysTokensOutsideProtectedRegions() throws Exception {
		// The balances printed come out 1, 3, 3 and 5: one token for the first 25 blocks, two more
		// with the doubling permission, none in Admin's region, where Bob is no member, then two
		// for the last square.
		List<String> lines = new ArrayList<String>(ADMIN_AND_BOB);
		lines.add("hold Bob DIAMOND_PICKAXE");
		lines.addAll(breakSquare(0, 0));
		lines.add("Bob /tokens balance");
		lines.add("perm Bob blocksbreak.doubleet");
		lines.addAll(breakSquare(0, 0));
		lines.add("Bob /tokens balance");
		lines.add("region 10 0 10 14 0 14 Admin");
		lines.addAll(breakSquare(10, 10));
		lines.add("Bob /tokens balance");
		lines.add("hold Bob AIR");
		lines.addAll(breakSquare(20, 20));
		lines.add("Bob /tokens balance");
		String out = run(lines);
		assertHas(out, "[Bob] §a§lYou just broke 25 blocks with your §a§lpickaxe!", "[Bob] §a§lYou earned 1 Enchantment Token!",
				"[Bob] You have 1 tokens.", "[Bob] §7Your Tokens were doubled by §a§l2.0x§7.", "[Bob] You have 5 tokens.");
		// A split length of 3 means exactly two lines say 3 tokens, the balances before and after
		// the region square.
		assertEquals(3, out.split("\\[Bob\\] You have 3 tokens.").length, out);
	}

	@Test
	void tokensSurviveQuitAndRestart() throws Exception {
		// Bob's 42 tokens must survive the quit and rejoin; with 8 more the first run ends at 50,
		// which a second run in the same folder must load.
		run("Admin /tokens give Bob 42", "quit Bob", "join Bob", "Bob /tokens balance", "Admin /tokens give Bob 8");
		String out = run(Arrays.asList("join Bob", "Bob /tokens balance"));
		assertHas(out, "[Bob] You have 50 tokens.");
	}

	@Test
	void rightClickRedeemsWithdrawnTokens() throws Exception {
		// Redeeming the withdrawn 20 restores 20 tokens; a plain MAGMA_CREAM stack lacks the token
		// name, so the second click changes nothing, the balance reads 20 twice and the 5 items
		// stay.
		String out = run("Admin /tokens give Bob 20", "Bob /tokens withdraw 20", "Bob click", "inv Bob", "Bob /tokens balance",
				"hold Bob MAGMA_CREAM 5", "Bob click", "Bob /tokens balance", "inv Bob");
		assertHas(out, "[Bob] §3§lEnchants §8§l> §a§l+§a§l20 §a§lEnchantment Tokens!", "[Bob] You have 20 tokens.",
				"[Bob] slot 0: MAGMA_CREAM x5");
		assertFalse(out.contains("Enchantment Token §7(Right Click)\n"), out);
		assertEquals(2, out.split("\\[Bob\\] You have 20 tokens.").length - 1, out);
	}

	@Test
	void enchantSignsSellLevelsUpToTheMax() throws Exception {
		// "-enchant-" works in any case and unpriced "Flying" stays as typed. Of 200 tokens, three
		// Haste levels at 50 leave 50 and the fourth click hits the max. After 100 more, buying
		// Fortune ends at 0, so Fortune costs 150.
		String out = run("perm Bob CustomEnchants.Signs.Enchant", "Bob sign 0 64 0 -Enchant-|Haste", "Bob sign 1 64 0 -enchant-|Fortune",
				"Bob sign 2 64 0 -Enchant-|Flying", "Admin /tokens give Bob 200", "hold Bob DIAMOND_PICKAXE",
				"Bob click 0 64 0", "Bob click 0 64 0", "inv Bob", "Bob click 0 64 0", "Bob click 0 64 0", "Bob click 1 64 0",
				"Admin /tokens give Bob 100", "Bob click 1 64 0", "inv Bob", "Bob /tokens balance");
		assertHas(out, "[Bob] sign 0 64 0: §4§lENCHANT|§1Haste|§150 Tokens|", "[Bob] §c§lFlying is not an enchant on sale.",
				"[Bob] sign 2 64 0: -Enchant-|Flying||", "[Bob] §3§lEnchants §8§l> §c§l-50 Enchantment Tokens!",
				"[Bob] slot 0: DIAMOND_PICKAXE x1 lore [§7Haste 2]", "[Bob] §c§lHaste is already at its max level on this pickaxe.",
				"[Bob] §c§lNot enough Enchantment Tokens to purchase Fortune 1.",
				"[Bob] slot 0: DIAMOND_PICKAXE x1 lore [§7Haste 3] enchantments {LOOT_BONUS_BLOCKS=1}", "[Bob] You have 0 tokens.");
	}

	@Test
	void enchantsTakeEffectWhenMining() throws Exception {
		List<String> lines = new ArrayList<String>(ADMIN_AND_BOB);
		// Clicks the Haste sign twice and the Explosive sign five times, then twenty times sets
		// ore beside a dispenser and breaks both; diamonds held must equal largeexplode packets
		// sent, and some second break must find the ore gone.
		lines.addAll(Arrays.asList("perm Bob CustomEnchants.Signs.Enchant", "Bob sign 9 64 9 -Enchant-|Haste",
				"Bob sign 8 64 9 -Enchant-|Explosive", "Admin /tokens give Bob 600", "hold Bob DIAMOND_PICKAXE"));
		lines.addAll(Arrays.asList("Bob click 9 64 9", "Bob click 9 64 9"));
		lines.addAll(Arrays.asList("Bob click 8 64 9", "Bob click 8 64 9", "Bob click 8 64 9", "Bob click 8 64 9", "Bob click 8 64 9"));
		for (int i = 0; i < 20; i++) {
			lines.addAll(Arrays.asList("fill 1 0 0 1 0 0 DIAMOND_ORE", "fill 0 0 0 0 0 0 DISPENSER", "Bob break 0 0 0", "Bob break 1 0 0"));
		}
		lines.add("inv Bob");
		String out = run(lines);
		assertTrue(out.contains("[Bob] potion effect FAST_DIGGING for 200 ticks, amplifier 2"), out);
		assertTrue(out.contains("[Bob] there is no block to break at 1.0 0.0 0.0"), out);
		Matcher diamonds = Pattern.compile("\\[Bob\\] slot \\d+: DIAMOND x(\\d+)").matcher(out);
		assertTrue(diamonds.find(), out);
		assertEquals(out.split("\\[Bob\\] packet WorldParticles largeexplode").length - 1, Integer.parseInt(diamonds.group(1)), out);
	}
}
