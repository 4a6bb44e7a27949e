/*
 * Runs the plugin end to end on the Server class: each test joins players, strikes blows, clicks
 * signs, types commands or passes ticks. It then checks balances and hit records through the
 * SettingsManager singleton, and checks the text printed to one shared buffer. said() drains that
 * buffer, so each check sees only the output since the last drain. Deaths come from damage sums:
 * strike fires the death event at 0 health and then restores 20.
 */
package me.Lanmenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loads Credits as the server does (plugin.yml, onEnable, events and commands routed by the
 * server stand-in) on a fresh data folder for each test.
 */
public class CreditsTest {

	/**
	 * Each test gets a new empty root, so no balances or hit records carry over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private File dataFolder;

	@Before
	public void enable() throws Exception {
		dataFolder = new File(folder.getRoot(), "plugins/Credits");
		server = new Server(new PrintStream(out, true));
		server.loadPlugin(dataFolder);
	}

	/** What was printed since the last call. */
	private String said() {
		String text = out.toString();
		out.reset();
		return text;
	}

	/**
	 * Read from the singleton on each call rather than kept in a field, so asserts made after
	 * enable() runs again see whatever configuration the singleton then holds.
	 */
	private FileConfiguration credits() {
		return SettingsManager.getInstance().getCreditData();
	}

	private FileConfiguration calc() {
		return SettingsManager.getInstance().getCalcData();
	}

	/**
	 * The first word names the command and the rest are its arguments, so "whois" alone gives an
	 * empty argument array.
	 */
	private void command(String sender, String line) {
		String[] words = line.split(" ");
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		server.command(sender, words[0], args);
	}

	/**
	 * Each blow deals 5 damage, so four of them take a player from 20 health to 0 and kill him.
	 */
	private void hits(String damager, String victim, int count) {
		for (int i = 0; i < count; i++) {
			server.strike(damager, victim, 5, false);
		}
	}

	@Test
	public void signShopSellsArmourEnchantmentsPotionsAndFreeSoup() {
		Player alice = server.join("Alice", false);
		credits().set("Alice", 3000);
		// 3000 - 2250 means the helmet sign charges 750; the helmet lands in slot 0, the first
		// empty one.
		server.clickSign("Alice", "DHelmet");
		assertEquals(Material.DIAMOND_HELMET, alice.getInventory().getItem(0).getType());
		assertEquals(2250, credits().getDouble("Alice"), 0);
		assertTrue(said().contains("Alice: [Credits] You now have 2250.0 credits."));

		ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
		// Slot 0 is the held slot, so the enchantment sign works on this sword; 2250 - 1250 is a
		// charge of 1000.
		alice.getInventory().setItem(0, sword);
		server.clickSign("Alice", "Sharpness:2");
		assertEquals(Integer.valueOf(2), sword.getEnchantments().get(Enchantment.DAMAGE_ALL));
		assertEquals(1250, credits().getDouble("Alice"), 0);

		server.clickSign("Alice", "StrengthPot");
		// Slot 0 holds the sword, so the potion goes to slot 1, and it costs 1250 - 1000 = 250.
		assertEquals(Material.POTION, alice.getInventory().getItem(1).getType());
		assertEquals(8201, alice.getInventory().getItem(1).getDurability());
		assertEquals(1000, credits().getDouble("Alice"), 0);

		server.clickSign("Alice", "Soup");
		Inventory soup = alice.getOpenInventory();
		// A full 54-slot inventory is expected: firstEmpty gives -1 when no slot is empty.
		assertEquals(54, soup.getSize());
		assertEquals(-1, soup.firstEmpty());
		assertEquals(Material.MUSHROOM_SOUP, soup.getItem(53).getType());
		assertEquals(1000, credits().getDouble("Alice"), 0);
	}

	@Test
	public void signShopRefusalsChargeNothing() {
		Player alice = server.join("Alice", false);
		credits().set("Alice", 749);
		server.clickSign("Alice", "DHelmet");
		assertTrue(said().contains("You have insufficient credits."));
		assertNull(alice.getInventory().getItem(0));
		assertEquals(749, credits().getDouble("Alice"), 0);

		credits().set("Alice", 5000);
		for (int i = 0; i < 36; i++) {
			alice.getInventory().addItem(new ItemStack(Material.BOW));
		}
		server.clickSign("Alice", "DHelmet");
		assertTrue(said().contains("You do not have room in your inventory."));

		// An empty slot 0 makes the hand hold AIR, which no enchantment fits.
		alice.getInventory().setItem(0, null);
		server.clickSign("Alice", "Sharpness:2");
		assertTrue(said().contains("cannot be enchanted with this enchantment."));
		assertEquals(5000, credits().getDouble("Alice"), 0);
	}

	@Test
	public void hitRecordCountsMeleeAndPlayerArrowsAboveOneDamage() {
		server.join("Alice", false);
		server.join("Bob", false);
		server.join("Carol", false);
		// Bob's health goes 20, 15, 10, 8, 7, 6, so he never dies; only the 5-damage blows and the
		// 2-damage arrow are expected to count.
		hits("Alice", "Bob", 2);
		server.strike("Carol", "Bob", 2, true);
		server.strike("Alice", "Bob", 1, false);
		server.strike("Carol", "Bob", 1, true);
		assertEquals(2, calc().getInt("Bob.Alice"));
		assertEquals(1, calc().getInt("Bob.Carol"));

		// hits that another plugin cancels are not counted
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void protect(EntityDamageByEntityEvent e) {
				e.setCancelled(true);
			}
		}, null);
		hits("Alice", "Bob", 1);
		server.strike("Carol", "Bob", 2, true);
		assertEquals(2, calc().getInt("Bob.Alice"));
		assertEquals(1, calc().getInt("Bob.Carol"));
	}

	@Test
	public void deathSharesThePoolByHitsAndClearsTheRecord() {
		server.join("Alice", false);
		server.join("Bob", false);
		server.join("Dave", false);
		// Four blows of 5 kill Dave, with Alice striking last; the 50 credits are split by hits,
		// 3/4 = 37.5 to Alice and 1/4 = 12.5 to Bob, which is the 25.0% in his message.
		hits("Bob", "Dave", 1);
		hits("Alice", "Dave", 3);
		assertEquals(37.5, credits().getDouble("Alice"), 0);
		assertEquals(12.5, credits().getDouble("Bob"), 0);
		assertNull(calc().getString("Dave"));
		String said = said();
		assertTrue(said.contains("Alice: [Credits] You have killed Dave"));
		assertTrue(said.contains("Bob: [Credits] You been been awarded 12.5 credits for dealing 25.0% damage to Dave"));
		assertFalse(said.contains("Bob: [Credits] You have killed"));
		// Server prints the default death message only when it is left non-null, so the message is
		// expected to have been cleared.
		assertFalse(said.contains("was slain by"));

		// equal hit counts are both paid
		hits("Alice", "Dave", 2);
		// Two hits each kill Dave again from 20 health and pay 25 to each; PlayerDamage's
		// tie-break on name keeps the two equal counts apart.
		hits("Bob", "Dave", 2);
		assertEquals(62.5, credits().getDouble("Alice"), 0);
		assertEquals(37.5, credits().getDouble("Bob"), 0);
	}

	@Test
	public void killstreakRewardsAtFiveTenAndFifteen() {
		Player alice = server.join("Alice", false);
		server.join("Dave", false);
		// The swords fill slots 0 and 1; slot 1 is the one checked for the tenth-kill enchantment.
		alice.getInventory().addItem(new ItemStack(Material.DIAMOND_SWORD));
		alice.getInventory().addItem(new ItemStack(Material.DIAMOND_SWORD));
		for (int kill = 1; kill <= 15; kill++) {
			// 20 damage kills at once, and Server restores health to 20 afterwards, so the loop
			// makes 15 kills.
			server.strike("Alice", "Dave", 20, false);
			if (kill == 5) {
				assertEquals(8226, alice.getInventory().getItem(9).getDurability());
				assertTrue(said().contains("Dave: [Credits] Alice has a killstreak of 5"));
			}
		}
		assertEquals(15, calc().getInt("killstreak.Alice"));
		assertEquals(Integer.valueOf(3), alice.getInventory().getItem(1).getEnchantments().get(Enchantment.FIRE_ASPECT));
		ItemStack chestplate = alice.getInventory().getChestplate();
		assertEquals(Material.DIAMOND_CHESTPLATE, chestplate.getType());
		assertEquals(Integer.valueOf(4), chestplate.getEnchantments().get(Enchantment.PROTECTION_ENVIRONMENTAL));
		String said = said();
		assertTrue(said.contains("Alice: [Credits] Alice has a killstreak of 10"));
		assertTrue(said.contains("Alice: [Credits] Alice has a killstreak of 15"));

		// a death ends the streak
		server.strike("Dave", "Alice", 20, false);
		// getString gives null only when the entry is gone, so the streak is expected to be
		// removed, not set to 0.
		assertNull(calc().getString("killstreak.Alice"));

		// the tenth kill is still told when slot 1 is empty
		calc().set("killstreak.Dave", 9);
		server.strike("Dave", "Alice", 20, false);
		assertTrue(said().contains("Dave: [Credits] Dave has a killstreak of 10"));
	}

	@Test
	public void combatLoggingPaysTheAttackersAndKillsOnRejoin() {
		server.join("Alice", false);
		server.join("Bob", false);
		server.join("Oscar", true);
		server.join("Carol", false);
		// Bob and Oscar each take one 5-damage blow from Alice, their only attacker, so each
		// logout pays her the whole 50.
		hits("Alice", "Bob", 1);
		hits("Alice", "Oscar", 1);
		server.quit("Bob");
		assertEquals(50, credits().getDouble("Alice"), 0);
		assertNull(calc().getString("Bob"));
		// join builds the Player at 20 health, so this 0 must be set while the join event is
		// handled.
		assertEquals(0, server.join("Bob", false).getHealth(), 0);
		assertTrue(said().contains("Bob: [Credits] You have been killed for combat-logging."));

		// an operator is spared, though his attackers are paid
		server.quit("Oscar");
		assertEquals(100, credits().getDouble("Alice"), 0);
		assertEquals(20, server.join("Oscar", true).getHealth(), 0);

		// Drains earlier output; Carol was never struck, so her quit and rejoin are expected to
		// print nothing.
		said();
		server.quit("Carol");
		assertEquals(20, server.join("Carol", false).getHealth(), 0);
		assertEquals("", said());
	}

	@Test
	public void addAndTakeChangeBalancesWithinTheirRules() {
		server.join("Admin", true);
		server.join("Alice", false);
		server.join("Bob", false);
		credits().set("Alice", 100);
		command("Alice", "add Alice 50");
		assertTrue(said().contains("Alice: [Credits] You do not have permission to perform that command."));
		command("Admin", "add Alice");
		assertTrue(said().contains("Invalid Arguemnts"));
		command("Admin", "add Alice lots");
		assertTrue(said().contains("Invalid Usage"));
		command("Admin", "add Nobody 50");
		assertTrue(said().contains("That player is not online."));
		// Bob is online but has no balance entry, and the refusal is expected not to create one.
		command("Admin", "add Bob 50");
		assertTrue(said().contains("That player does not exist."));
		assertNull(credits().getString("Bob"));

		// The console holds every permission and is named CONSOLE, which the message to Alice
		// repeats.
		command("console", "add Alice 50");
		assertEquals(150, credits().getDouble("Alice"), 0);
		assertTrue(said().contains("Alice: [Credits] Staff member CONSOLE has given you 50 credits"));
		command("Admin", "take Alice 151");
		assertTrue(said().contains("That player would have negative credits."));
		command("Admin", "take Alice 150");
		assertEquals(0, credits().getDouble("Alice"), 0);
	}

	@Test
	public void balanceShowsWholeCreditsToPlayersOnly() {
		server.join("Alice", false);
		// credit, bal and balance must all be commands in plugin.yml, because Server refuses any
		// other name as unknown.
		command("Alice", "credit");
		assertTrue(said().contains("Alice: [Credits] You have 0 credits"));
		credits().set("Alice", 37.5);
		command("Alice", "bal");
		assertTrue(said().contains("Alice: [Credits] You have 37 credits"));
		command("console", "balance");
		assertTrue(said().contains("This plugin is for players only."));
	}

	@Test
	public void whoisShowsAnOnlinePlayerToAdmins() {
		server.join("Admin", true);
		server.join("Alice", false);
		credits().set("Alice", 12.5);
		command("Alice", "whois Admin");
		assertTrue(said().contains("You do not have permission"));
		command("Admin", "whois");
		assertTrue(said().contains("Usage: /whois [Player]"));
		command("Admin", "whois Nobody");
		assertTrue(said().contains("That player is not online."));
		command("Admin", "whois Alice");
		String said = said();
		assertTrue(said.contains("Admin: [ Alice ]"));
		assertTrue(said.contains("Admin: OP: false"));
		assertTrue(said.contains("Admin: Credits: 12.5"));
		assertTrue(said.contains("Admin: Health: 20.0"));
	}

	@Test
	public void spleefEventCountsDownOnce() {
		server.join("Alice", false);
		command("Alice", "event");
		assertTrue(said().contains("There are no events at this moment."));
		command("Alice", "event create");
		assertTrue(said().contains("You do not have permission to host events."));

		command("Alice", "event create spleef");
		server.tick(1);
		assertTrue(said().contains("Alice: Spleef starts in 60 seconds. Use /event join."));
		// By the 1201st tick, the countdown is expected to have reached 1 second and to have ended
		// with the start line.
		server.tick(1200);
		String said = said();
		assertTrue(said.contains("Spleef starts in 1 seconds."));
		assertTrue(said.endsWith("Spleef has started." + System.lineSeparator()));
		server.tick(100);
		assertEquals("", said());
		command("Alice", "event create spleef");
		assertTrue(said().contains("An event has already started."));
	}

	@Test
	public void balancesAndHitRecordsAreKeptWhenEnabledAgain() throws Exception {
		server.join("Alice", false);
		server.join("Bob", false);
		hits("Alice", "Bob", 1);
		assertTrue(new File(dataFolder, "calc.yml").exists());

		// A new Server on the same folder has no players, so Alice and Bob must join again.
		enable();
		server.join("Alice", false);
		server.join("Bob", false);
		server.quit("Bob");
		// These 50 credits are expected to come from the hit that was read back from calc.yml.
		assertEquals(50, credits().getDouble("Alice"), 0);

		// A further reload shows that the 50 reached credits.yml.
		enable();
		assertEquals(50, credits().getDouble("Alice"), 0);
	}
}
