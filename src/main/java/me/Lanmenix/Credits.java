/*
 * Runs a Bukkit plugin that keeps a credit balance per player and a hit tally per victim in two
 * stores taken from SettingsManager, and spends, awards and reports those credits. Clicking a wall
 * sign whose third line holds a known code sells an item or potion, or enchants the held item. The
 * two damage listeners count each hit of more than one point under a "victim.attacker" key. When a
 * tallied player dies to another player or quits, 50 credits are shared among the attackers by hit
 * share and the victim's tally is cleared; a quitter who is not an op is killed on the next join.
 * Kills also build a killstreak with rewards at 5, 10 and 15, and commands let staff add, take and
 * inspect, let players read their balance, and start a spleef countdown.
 */
package me.Lanmenix;

import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Credits extends JavaPlugin implements Listener {

	public final Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * Both references come from SettingsManager.getInstance(). In this class credits is used only
	 * for the balance store (getCreditData and saveCreditData) and calc only for hit tallies and
	 * killstreaks (getCalcData and saveCalcData).
	 */
	SettingsManager credits = SettingsManager.getInstance();
	SettingsManager calc = SettingsManager.getInstance();
	/**
	 * Names of players who quit with a recorded tally; OnPlayerJoin checks this on their next
	 * join. Only the keys are ever read, never the Player values, and the map lives in memory
	 * only, so a server restart forgets every entry.
	 */
	private final HashMap<String, Player> hasLogged = new HashMap<String, Player>();
	/**
	 * Becomes true once a spleef countdown is scheduled. The /event handler reads it to refuse a
	 * second event and to answer status queries, and no code in this class sets it back to false.
	 */
	boolean spleef = false;
	/**
	 * Id of the repeating countdown task. It is kept in a field rather than a local so the
	 * anonymous Runnable can cancel its own schedule when its timer reaches zero.
	 */
	int task;

	public void onEnable() {
		// Registration passes this object twice: once as the Listener whose handlers are scanned
		// and once as the owning plugin.
		getServer().getPluginManager().registerEvents(this, this);
		// Each store reference is set up with this plugin before any handler can read from it,
		// since events and commands only arrive after onEnable returns.
		credits.setup(this);
		calc.setup(this);

	}

	/////////////////////////// SHOP SIGNGETTERS//////////////////////////////////////////////
	/////////////////////////// ///////////////////////////////////////////////////////////////

	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerInteract(PlayerInteractEvent e) {
		// Any interaction with a wall sign counts as a shop use: the action (left click, right
		// click) is not checked, and the event is not cancelled.
		Player p = e.getPlayer();
		// getClickedBlock is null when the player clicks the air, so the null test has to come
		// before getType or the handler would throw on every air click.
		if (e.getClickedBlock() != null && e.getClickedBlock().getType() == Material.WALL_SIGN) {
			Block block = e.getClickedBlock();
			// getState returns a state snapshot of the block; the instanceof test guards the cast
			// to Sign before any line is read.
			BlockState st = block.getState();
			if (st instanceof Sign) {
				Sign sign = (Sign) st;
				// getLine is zero-based, so index 2 is the third line of the sign, which holds the
				// shop code. Codes match exactly and case-sensitively. The branches are separate
				// ifs, but a line can equal only one code, so at most one branch runs. A failed
				// check ends the whole handler with return.
				String Line3 = sign.getLine(2);

				////////////// ARMOUR/////////////////////////////////
				// DIAMOND HELMET
				if (Line3.equals("DHelmet")) {
					// Each item purchase runs in the same order: balance check, free-slot check,
					// give, confirm, deduct, save, report. The check reads the balance with
					// getInt, which drops any fraction, so a stored 749.5 reads as 749 and is
					// refused. The deduction below uses getDouble. A player with no stored entry
					// reads as 0.
					if (credits.getCreditData().getInt(p.getName()) < 750) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						// Returning here also skips every later sign code, which is harmless
						// because no other code can match the same line.
						return;
					}
					// firstEmpty returns -1 when no slot is free. Requiring a free slot before
					// addItem means the single item always has a slot to go into.
					if (p.getInventory().firstEmpty() == -1) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You do not have room in your inventory.");
						return;
					}
					// The item is handed over before the balance changes, so if this step fails
					// the player has not been charged.
					p.getInventory().addItem(
							new ItemStack(Material.DIAMOND_HELMET, 1));
					// The price appears three times in each branch: in the balance check, in this
					// message and in the deduction. A price change has to update all three to stay
					// consistent.
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have bought 1 DIAMOND_HELMET for 750 credits.");
					// The new balance is written as a double read back with getDouble. For
					// example, a stored 1000.0 becomes 250.0 after this purchase.
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 750);
					// Saved right after each change so the new balance is persisted before the
					// next event touches the store.
					credits.saveCreditData();
					// getString reads back the value just written, so the report shows it in its
					// stored form, e.g. "250.0" rather than "250".
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}
				// DIAMOND CHEST
				if (Line3.equals("DChestplate")) {
					// Same 750-credit flow as the helmet, giving one diamond chestplate into a
					// free slot.
					if (credits.getCreditData().getInt(p.getName()) < 750) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (p.getInventory().firstEmpty() == -1) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You do not have room in your inventory.");
						return;
					}
					p.getInventory().addItem(
							new ItemStack(Material.DIAMOND_CHESTPLATE, 1));
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have bought 1 DIAMOND_CHESTPLATE for 750 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 750);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");

				}
				// DIAMOND LEGGINGS
				if (Line3.equals("DLeggings")) {
					// Same 750-credit flow, giving one pair of diamond leggings.
					if (credits.getCreditData().getInt(p.getName()) < 750) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (p.getInventory().firstEmpty() == -1) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You do not have room in your inventory.");
						return;
					}
					p.getInventory().addItem(
							new ItemStack(Material.DIAMOND_LEGGINGS, 1));
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have bought 1 DIAMOND_LEGGINGS for 750 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 750);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}
				// DIAMOND BOOTS
				if (Line3.equals("DBoots")) {
					// Same 750-credit flow, giving one pair of diamond boots.
					if (credits.getCreditData().getInt(p.getName()) < 750) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (p.getInventory().firstEmpty() == -1) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You do not have room in your inventory.");
						return;
					}
					p.getInventory().addItem(
							new ItemStack(Material.DIAMOND_BOOTS, 1));
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have bought 1 DIAMOND_BOOTS for 750 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 750);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}
				// DIAMOND SWORD
				if (Line3.equals("DSword")) {
					// Same 750-credit flow, giving one diamond sword; this is the last plain item
					// before the enchantment codes.
					if (credits.getCreditData().getInt(p.getName()) < 750) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (p.getInventory().firstEmpty() == -1) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You do not have room in your inventory.");
						return;
					}
					p.getInventory().addItem(
							new ItemStack(Material.DIAMOND_SWORD, 1));
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have bought 1 DIAMOND_SWORD for 750 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 750);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}

				/////////// ENCHANTMENTS/////////////////////

				// FIRE ASPECT 2
				if (Line3.equals("FireAspect:2")) {
					// The enchantment branches replace the free-slot check with a held-item check.
					// Nothing is added to the inventory; instead the stack in the player's hand is
					// changed in place.
					if (credits.getCreditData().getInt(p.getName()) < 2000) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					// canEnchantItem tests whether this enchantment fits the type of item in hand.
					// A mismatch is refused before anything is applied or charged.
					if (!Enchantment.FIRE_ASPECT.canEnchantItem(p
							.getItemInHand())) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " The item you are holding cannot be enchanted with this enchantment.");
						return;
					}
					// addEnchantment is Bukkit's checked variant, unlike the addUnsafeEnchantment
					// used for the killstreak reward, and may throw for a level or item it
					// rejects. Because the charge comes afterwards, a throw leaves the balance
					// unchanged.
					p.getItemInHand().addEnchantment(Enchantment.FIRE_ASPECT, 2);
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have enchanted FIRE_ASPECT:2 for 2000 credits.");
					// Charged 2000 only after the enchantment is on the item.
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 2000);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}// SHARPNESS 2
				// DAMAGE_ALL is Bukkit's name for Sharpness. The three Sharpness codes differ only
				// in level and price: 1000, 1500 and 2000.
				if (Line3.equals("Sharpness:2")) {
					if (credits.getCreditData().getInt(p.getName()) < 1000) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (!Enchantment.DAMAGE_ALL.canEnchantItem(p
							.getItemInHand())) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " The item you are holding cannot be enchanted with this enchantment.");
						return;
					}
					// Adding an enchantment the item already has replaces its level rather than
					// stacking it. A buyer who takes level 2 and then level 3 ends at level 3
					// after paying 2500 in total.
					p.getItemInHand().addEnchantment(Enchantment.DAMAGE_ALL, 2);
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have enchanted SHARPNESS:2 for 1000 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 1000);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}// SHARPNESS 3
				// Level 3 of the same enchantment for 1500; any existing Sharpness level on the
				// item is overwritten.
				if (Line3.equals("Sharpness:3")) {
					if (credits.getCreditData().getInt(p.getName()) < 1500) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (!Enchantment.DAMAGE_ALL.canEnchantItem(p
							.getItemInHand())) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " The item you are holding cannot be enchanted with this enchantment.");
						return;
					}
					p.getItemInHand().addEnchantment(Enchantment.DAMAGE_ALL, 3);
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have enchanted SHARPNESS:3 for 1500 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 1500);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}// SHARPNESS 4
				// Level 4 for 2000, the highest Sharpness level this shop sells.
				if (Line3.equals("Sharpness:4")) {
					if (credits.getCreditData().getInt(p.getName()) < 2000) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (!Enchantment.DAMAGE_ALL.canEnchantItem(p
							.getItemInHand())) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " The item you are holding cannot be enchanted with this enchantment.");
						return;
					}
					p.getItemInHand().addEnchantment(Enchantment.DAMAGE_ALL, 4);
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have enchanted SHARPNESS:4 for 2000 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 2000);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}// KNOCKBACK 2
				// Knockback level 2 for 1000; canEnchantItem limits it to item types Bukkit
				// accepts for Knockback.
				if (Line3.equals("Knockback:2")) {
					if (credits.getCreditData().getInt(p.getName()) < 1000) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (!Enchantment.KNOCKBACK.canEnchantItem(p
							.getItemInHand())) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " The item you are holding cannot be enchanted with this enchantment.");
						return;
					}
					p.getItemInHand().addEnchantment(Enchantment.KNOCKBACK, 2);
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have enchanted KNOCKBACK:2 for 1000 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 1000);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}
				// POWER II
				if (Line3.equals("Power:2")) {
					// ARROW_DAMAGE is Bukkit's name for Power, so the held item has to be one
					// Power fits.
					if (credits.getCreditData().getInt(p.getName()) < 1000) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (!Enchantment.ARROW_DAMAGE.canEnchantItem(p
							.getItemInHand())) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " The item you are holding cannot be enchanted with this enchantment.");
						return;
					}
					p.getItemInHand().addEnchantment(Enchantment.ARROW_DAMAGE, 2);
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have enchanted POWER:2 for 1000 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 1000);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}
				// INFINITY
				if (Line3.equals("Infinity:1")) {
					// ARROW_INFINITE is Infinity, sold at level 1 for 1500.
					if (credits.getCreditData().getInt(p.getName()) < 1500) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (!Enchantment.ARROW_INFINITE.canEnchantItem(p
							.getItemInHand())) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " The item you are holding cannot be enchanted with this enchantment.");
						return;
					}
					p.getItemInHand()
					.addEnchantment(Enchantment.ARROW_INFINITE, 1);
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have enchanted INFINITY:1 for 1500 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 1500);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}
				// POWER 4
				if (Line3.equals("Power:4")) {
					// Same enchantment as Power:2 at level 4 for 2000; buying it on a bow that has
					// Power 2 replaces the level.
					if (credits.getCreditData().getInt(p.getName()) < 2000) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (!Enchantment.ARROW_DAMAGE.canEnchantItem(p
							.getItemInHand())) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " The item you are holding cannot be enchanted with this enchantment.");
						return;
					}
					p.getItemInHand().addEnchantment(Enchantment.ARROW_DAMAGE, 4);
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have enchanted POWER:4 for 2000 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 2000);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}
				// ARMOUR 1
				if (Line3.equals("Protection:1")) {
					// PROTECTION_ENVIRONMENTAL is plain Protection. The four Protection codes cost
					// 1500, 2000, 2500 and 3250, and each one enchants the single armour piece
					// held in hand, not armour being worn.
					if (credits.getCreditData().getInt(p.getName()) < 1500) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (!Enchantment.PROTECTION_ENVIRONMENTAL
							.canEnchantItem(p.getItemInHand())) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " The item you are holding cannot be enchanted with this enchantment.");
						return;
					}
					p.getItemInHand().addEnchantment(
							Enchantment.PROTECTION_ENVIRONMENTAL, 1);
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have enchanted PROTECTION:1 for 1500 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 1500);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}
				// ARMOUR 2
				if (Line3.equals("Protection:2")) {
					// Protection level 2 for 2000.
					if (credits.getCreditData().getInt(p.getName()) < 2000) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (!Enchantment.PROTECTION_ENVIRONMENTAL
							.canEnchantItem(p.getItemInHand())) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " The item you are holding cannot be enchanted with this enchantment.");
						return;
					}
					p.getItemInHand().addEnchantment(
							Enchantment.PROTECTION_ENVIRONMENTAL, 2);
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have enchanted PROTECTION:2 for 2000 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 2000);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}
				// ARMOUR 3
				if (Line3.equals("Protection:3")) {
					// Protection level 3 for 2500.
					if (credits.getCreditData().getInt(p.getName()) < 2500) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (!Enchantment.PROTECTION_ENVIRONMENTAL
							.canEnchantItem(p.getItemInHand())) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " The item you are holding cannot be enchanted with this enchantment.");
						return;
					}
					p.getItemInHand().addEnchantment(
							Enchantment.PROTECTION_ENVIRONMENTAL, 3);
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have enchanted PROTECTION:3 for 2500 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 2500);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}
				// ARMOUR 4
				if (Line3.equals("Protection:4")) {
					// Protection level 4 for 3250, the most expensive code in the shop.
					if (credits.getCreditData().getInt(p.getName()) < 3250) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (!Enchantment.PROTECTION_ENVIRONMENTAL
							.canEnchantItem(p.getItemInHand())) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " The item you are holding cannot be enchanted with this enchantment.");
						return;
					}
					p.getItemInHand().addEnchantment(
							Enchantment.PROTECTION_ENVIRONMENTAL, 4);
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have enchanted PROTECTION:4 for 3250 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 3250);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}
				// THORNS
				if (Line3.equals("Thorns:1")) {
					// Thorns at level 1 for 2000, applied to the held piece if Thorns fits it.
					if (credits.getCreditData().getInt(p.getName()) < 2000) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (!Enchantment.THORNS.canEnchantItem(p.getItemInHand())) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " The item you are holding cannot be enchanted with this enchantment.");
						return;
					}
					p.getItemInHand().addEnchantment(Enchantment.THORNS, 1);
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have enchanted THORNS:1 for 2000 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 2000);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}
				// FLAME II
				if (Line3.equals("Flame:2")) {
					// ARROW_FIRE is Bukkit's name for Flame; this code asks for level 2 at 1000
					// credits.
					if (credits.getCreditData().getInt(p.getName()) < 1000) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (!Enchantment.ARROW_FIRE.canEnchantItem(p
							.getItemInHand())) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " The item you are holding cannot be enchanted with this enchantment.");
						return;
					}
					p.getItemInHand().addEnchantment(Enchantment.ARROW_FIRE, 2);
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have enchanted FLAME:2 for 1000 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 1000);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}
				// FEATHERFALLING II
				if (Line3.equals("FeatherFallin:2")) {
					// The sign code is spelled "FeatherFallin:2", without a final g, and a sign
					// has to match that spelling exactly. PROTECTION_FALL is Feather Falling, sold
					// for 500.
					if (credits.getCreditData().getInt(p.getName()) < 500) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (!Enchantment.PROTECTION_FALL.canEnchantItem(p
							.getItemInHand())) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " The item you are holding cannot be enchanted with this enchantment.");
						return;
					}
					p.getItemInHand().addEnchantment(Enchantment.PROTECTION_FALL,
							2);
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have enchanted FEATHER_FALLING:2 for 500 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 500);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}
				// PUNCH II
				if (Line3.equals("Punch:2")) {
					// ARROW_KNOCKBACK is Punch, sold at level 2 for 1000.
					if (credits.getCreditData().getInt(p.getName()) < 1000) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (!Enchantment.ARROW_KNOCKBACK.canEnchantItem(p
							.getItemInHand())) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " The item you are holding cannot be enchanted with this enchantment.");
						return;
					}
					p.getItemInHand()
					.addEnchantment(Enchantment.ARROW_KNOCKBACK, 2);
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have enchanted PUNCH:2 for 1000 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 1000);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}

				/////////// POTIONS////////////////////

				// strength
				if (Line3.equals("StrengthPot")) {
					// The potion branches go back to the free-slot pattern of the armour branches.
					// Each adds one POTION stack whose short argument is its data value; the
					// purchase message names the potion, and the two must be kept in step.
					if (credits.getCreditData().getInt(p.getName()) < 250) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (p.getInventory().firstEmpty() == -1) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You do not have room in your inventory.");
						return;
					}
					// new ItemStack(material, amount, data) builds one potion with the given data
					// value.
					p.getInventory().addItem(
							new ItemStack(Material.POTION, 1, (short) 8201));
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have bought 1 STRENGTH_POTION for 250 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 250);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}
				// SWIFTNESS 2/
				if (Line3.equals("SwiftPotII")) {
					// Same flow at 250 credits with a different potion data value.
					if (credits.getCreditData().getInt(p.getName()) < 250) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (p.getInventory().firstEmpty() == -1) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You do not have room in your inventory.");
						return;
					}
					p.getInventory().addItem(
							new ItemStack(Material.POTION, 1, (short) 8266));
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have bought 1 SWIFTNESS_POTION_II for 250 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 250);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}
				// REGENERATE 1
				if (Line3.equals("RegenPot")) {
					// Same flow at 500 credits, twice the price of the two potions above.
					if (credits.getCreditData().getInt(p.getName()) < 500) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (p.getInventory().firstEmpty() == -1) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You do not have room in your inventory.");
						return;
					}
					p.getInventory().addItem(
							new ItemStack(Material.POTION, 1, (short) 8257));
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have bought 1 REGENERATION_POTION for 500 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 500);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}
				// POISON 2/
				if (Line3.equals("PoisonSplashII")) {
					// Same flow at 750 credits, giving the potion the message calls a poison
					// splash potion.
					if (credits.getCreditData().getInt(p.getName()) < 750) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (p.getInventory().firstEmpty() == -1) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You do not have room in your inventory.");
						return;
					}
					p.getInventory().addItem(
							new ItemStack(Material.POTION, 1, (short) 16420));
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have bought 1 SPLASH_POTION_POISON_II for 750 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 750);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}
				// HARMING 2/
				if (Line3.equals("HarmingSplashII")) {
					// Same flow at 750 credits, giving the potion the message calls a harming
					// splash potion.
					if (credits.getCreditData().getInt(p.getName()) < 750) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You have insufficient credits.");
						return;
					}
					if (p.getInventory().firstEmpty() == -1) {
						p.sendMessage(ChatColor.GRAY + "["
								+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
								+ "]" + ChatColor.RED
								+ " You do not have room in your inventory.");
						return;
					}
					p.getInventory().addItem(
							new ItemStack(Material.POTION, 1, (short) 16428));
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You have bought 1 SPLASH_POTION_HARMING_II for 750 credits.");
					credits.getCreditData().set(
							p.getName(),
							credits.getCreditData().getDouble(p.getName())
							- 750);
					credits.saveCreditData();
					p.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " You now have "
							+ credits.getCreditData().getString(p.getName())
							+ " credits.");
				}
				// FREE SOUP
				if (Line3.equals("Soup")) {
					// Free, with no balance or space check: opens a 54-slot (six-row) chest view
					// owned by the player and titled Free Soup. Nothing is charged or saved.
					Inventory inv = Bukkit.createInventory(p, 54,
							ChatColor.BLUE + "Free Soup");
					// The loop runs once per slot of the view, calling addItem with one soup on
					// each pass.
					for (int i = 0; i < inv.getSize(); i++) {
						inv.addItem(new ItemStack(Material.MUSHROOM_SOUP));
					}
					p.openInventory(inv);
				}
			}
		}
	}

	////////////// COMBAT LOGGING, CONFIG///////////
	/////////////////////////////////////////////////////

	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerLogout(PlayerQuitEvent e) {
		// Runs on every quit. Only players with a tally stored under their name lead to any award.
		Player p = e.getPlayer();
		// A null read means nothing is stored under this name, i.e. no attacker has a counted hit
		// on this player, so there is nothing to share out.
		if (calc.getCalcData().getString(p.getName()) == null) {
			return;
		}
		int totalAmount = 0;
		double addingCredit = 0;

		// Each entry pairs an attacker name (getKey) with the number of counted hits that attacker
		// landed on the quitting player.
		Set<PlayerDamage> playerDamageSet = sortingPlayerDamageInConfig(p.getName());

		// The first pass sums all hits so the second pass can turn each attacker's count into a
		// share of that total.
		for (PlayerDamage playerDamage : playerDamageSet) {
			totalAmount += playerDamage.getAmount();
		}

		for (PlayerDamage playerDamage : playerDamageSet) {
			// Each attacker gets hits/total of a fixed 50 credits and is shown hits/total as a
			// percentage. With 3 and 1 hits the total is 4, so the first gets 37.5 credits (75%)
			// and the second 12.5 (25%). The cast to double keeps the integer division from
			// truncating to 0.
			addingCredit = ((double) playerDamage.getAmount() / totalAmount) * 50;
			double damage = ((double) playerDamage.getAmount() / totalAmount) * 100;
			// The share is added to the stored double. An attacker with no entry starts from
			// getDouble's default of 0, so this is also where new balance entries first appear.
			credits.getCreditData().set(
					playerDamage.getKey(),
					credits.getCreditData().getDouble(playerDamage.getKey())
					+ addingCredit);
			credits.saveCreditData();
			// Clearing the quitter's tally and marking them in hasLogged happen inside the loop.
			// They repeat once per attacker with the same effect, and happen at all only when the
			// set holds at least one entry.
			calc.getCalcData().set(p.getName(), null);
			calc.saveCalcData();
			hasLogged.put(p.getName(), p);
			// Attackers who are offline still receive their credits in the store but get no
			// message.
			if (Bukkit.getServer().getPlayer(playerDamage.getKey()) != null) {
				Bukkit.getServer()
				.getPlayer(playerDamage.getKey())
				.sendMessage(
						ChatColor.GRAY + "[" + ChatColor.AQUA
						+ "Credits" + ChatColor.GRAY + "]"
						+ ChatColor.GRAY + " You been been awarded "
						+ ChatColor.GOLD + addingCredit
						+ " credits " + ChatColor.GRAY
						+ "for dealing " + ChatColor.GOLD
						+ damage + "% " + ChatColor.GRAY
						+ "damage to " + ChatColor.AQUA
						+ p.getName());
				Bukkit.getServer()
				.getPlayer(playerDamage.getKey())
				.sendMessage(
						ChatColor.GRAY + "[" + ChatColor.AQUA
						+ "Credits" + ChatColor.GRAY + "]"
						+ ChatColor.GRAY + " You now have "
						+ ChatColor.GOLD
						+ credits.getCreditData().getDouble(
								playerDamage.getKey())
								+ " credits" + ChatColor.GRAY + ".");
			}
		}
		return;

	}

	// player joining
	@EventHandler(priority = EventPriority.MONITOR)
	public void OnPlayerJoin(PlayerJoinEvent e) {
		// Players marked on quit are punished here on their next join; everyone else returns at
		// once.
		Player p = e.getPlayer();
		if (hasLogged.containsKey(p.getName())) {
			// Ops return before the remove below, so their mark stays and is checked again on each
			// later join.
			if (p.isOp()) {
				return;
			}
			// setHealth(0) kills the rejoining player outright, regardless of armour or remaining
			// health.
			p.setHealth(0);
			// Removed after the kill, so each logged quit is punished once.
			hasLogged.remove(p.getName());
			p.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA
					+ "Credits" + ChatColor.GRAY + "]" + ChatColor.GRAY
					+ " You have been killed for combat-logging.");
		} else {
			return;
		}
	}

	// player damage event
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void PlayerDamagebyPlayer(EntityDamageByEntityEvent e) {
		int i;
		// Only player-on-player melee counts here. Arrow hits arrive with the Arrow as damager and
		// are left to PlayerDamagebyProjectile, so the two handlers never count the same hit.
		if (!(e.getEntity() instanceof Player)) {
			return;
		}
		Player target = (Player) e.getEntity();
		if (!(e.getDamager() instanceof Player)) {
			return;
		}
		Player p = (Player) e.getDamager();
		// Hits of 1 damage point or less are skipped. The tally counts qualifying hits, not damage
		// dealt, so a 2-point hit and a 9-point hit each add 1.
		if (e.getDamage() > 1) {
			// The key "victim.attacker" uses the dot as Bukkit's configuration path separator, so
			// each attacker becomes a child of the victim's section. sortingPlayerDamageInConfig
			// reads that nesting back. The first hit writes 1; later hits read the count and add
			// one.
			if (calc.getCalcData().getString(
					target.getName() + "." + p.getName()) == null) {
				calc.getCalcData().set(
						target.getName() + "." + p.getName(), 1);
				// saveCalcData is called on every counted hit, not batched.
				calc.saveCalcData();
			} else {
				// i holds the previous count so the new value is that count plus one.
				i = calc.getCalcData().getInt(
						target.getName() + "." + p.getName());
				calc.getCalcData().set(
						target.getName() + "." + p.getName(), i + 1);
				calc.saveCalcData();

			}

		}

	}

	// player damage by projectile event
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void PlayerDamagebyProjectile(EntityDamageByEntityEvent e) {
		int i;
		if (!(e.getEntity() instanceof Player)) {
			return;
		}
		// ignoreCancelled on this handler, as on the melee one, means hits cancelled by other
		// plugins are never counted.
		Player target = (Player) e.getEntity();
		// only arrows shot by a player count
		if (!(e.getDamager() instanceof Arrow)
				|| !(((Arrow) e.getDamager()).getShooter() instanceof Player)) {
			return;
		}
		// The check above guarantees the shooter is a Player, which makes this cast valid.
		Player p = (Player) ((Arrow) e.getDamager()).getShooter();
		// Uses the same threshold and key format as melee, so a victim's tally mixes melee and
		// arrow hits from the same attacker into one count.
		if (e.getDamage() > 1) {
			if (calc.getCalcData().getString(
					target.getName() + "." + p.getName()) == null) {
				calc.getCalcData().set(
						target.getName() + "." + p.getName(), 1);
				calc.saveCalcData();
			} else {
				i = calc.getCalcData().getInt(
						target.getName() + "." + p.getName());
				calc.getCalcData().set(
						target.getName() + "." + p.getName(), i + 1);
				calc.saveCalcData();

			}

		}

	}

	// player death event
	@EventHandler
	public void OnPlayerDeath(final PlayerDeathEvent e) {
		if (!(e.getEntity() instanceof Player))
			return;
		Player p = e.getEntity();
		// Any death ends the victim's killstreak.
		calc.getCalcData().set("killstreak." + p.getName(), null);
		calc.saveCalcData();
		// Deaths without a player killer, such as falls or mobs, stop here: the victim's
		// killstreak has been reset but their tally is left in the store.
		if (!(e.getEntity().getKiller() instanceof Player))
			return;
		Player damager = e.getEntity().getKiller();
		if (p.getHealth() != 0) {
			return;
		}
		// Health is counted in half-hearts, so 13.0 health is reported as 6.5 hearts.
		double damagerHearts = damager.getHealth() / 2.0D;
		int totalAmount = 0;
		double addingCredit = 0;
		p.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + "Credits"
				+ ChatColor.GRAY + "]" + ChatColor.GRAY
				+ " You were killed by " + ChatColor.AQUA
				+ damager.getName() + ChatColor.GRAY + " with "
				+ ChatColor.GOLD + damagerHearts + " hearts"
				+ ChatColor.GRAY + " remaining");
		// Uses the same split of 50 credits by hit share as on quit. The killer gets only their
		// share for their own counted hits, and a killer with no counted hits is not in the set
		// and so gets no kill message and no killstreak step.
		Set<PlayerDamage> playerDamageSet = sortingPlayerDamageInConfig(p
				.getName());
		for (PlayerDamage playerDamage : playerDamageSet) {
			totalAmount = totalAmount + playerDamage.getAmount();
		}

		for (PlayerDamage playerDamage : playerDamageSet) {
			addingCredit = ((double) playerDamage.getAmount() / totalAmount) * 50;
			double damage = ((double) playerDamage.getAmount() / totalAmount) * 100;
			credits.getCreditData().set(
					playerDamage.getKey(),
					credits.getCreditData().getDouble(playerDamage.getKey())
					+ addingCredit);
			credits.saveCreditData();
			// As on quit, the victim's tally is cleared inside the loop, once per attacker, and
			// only if the set holds at least one entry.
			calc.getCalcData().set(p.getName(), null);
			calc.saveCalcData();
			if (Bukkit.getServer().getPlayer(playerDamage.getKey()) != null) {
				// Compares the online player's name with the killer's name to pick out the
				// killer's own entry; other attackers get only the two award messages below.
				if (Bukkit.getServer().getPlayer(playerDamage.getKey())
						.getName().equals(damager.getName())) {
					Bukkit.getServer()
					.getPlayer(playerDamage.getKey())
					.sendMessage(
							ChatColor.GRAY + "[" + ChatColor.AQUA
							+ "Credits" + ChatColor.GRAY + "]"
							+ ChatColor.GRAY
							+ " You have killed "
							+ ChatColor.AQUA + p.getName());
					// The killstreak is stored under "killstreak.<name>" in the same calc store as
					// the tallies. The first kill writes 1 and each later kill adds one, until the
					// top of this handler clears it when that player dies.
					if (calc.getCalcData().getString("killstreak."+damager.getName()) == null) {
						calc.getCalcData().set("killstreak."+damager.getName(), 1);
						calc.saveCalcData();
					} else {
						
						int before = calc.getCalcData().getInt("killstreak."+damager.getName());
						calc.getCalcData().set("killstreak."+damager.getName(), before+1);
						calc.saveCalcData();
					}
					// Rewards fire only on the exact counts 5, 10 and 15, read back after the
					// increment. A streak past 15 earns nothing more.
					if (calc.getCalcData().getInt("killstreak."+damager.getName()) == 5) {
						// setItem replaces whatever is in inventory slot 9 with one potion of the
						// given data value. The 5-kill notice is broadcast to every player, unlike
						// the 10 and 15 notices, which go only to the killer.
						damager.getInventory().setItem(9, new ItemStack(Material.POTION, 1, (short) 8226));
						Bukkit.getServer().broadcastMessage(ChatColor.GRAY+ "["+ChatColor.AQUA+"Credits"+ChatColor.GRAY+"] "+ChatColor.AQUA+damager.getName()+ChatColor.GRAY+" has a killstreak of "+ChatColor.GOLD+"5");
					} else if (calc.getCalcData().getInt("killstreak."+damager.getName()) == 10) {
						// Reads inventory slot 1, not the held item. An empty slot returns null
						// and gets nothing. addUnsafeEnchantment skips Bukkit's level and item
						// checks, so Fire Aspect 3 goes on whatever item is in that slot.
						ItemStack i = damager.getInventory().getItem(1);
						if (i != null) {
							i.addUnsafeEnchantment(Enchantment.FIRE_ASPECT, 3);
							// Writes the enchanted stack back into slot 1.
							damager.getInventory().setItem(1, i);
						}
						damager.sendMessage(ChatColor.GRAY+ "["+ChatColor.AQUA+"Credits"+ChatColor.GRAY+"] "+ChatColor.AQUA+damager.getName()+ChatColor.GRAY+" has a killstreak of "+ChatColor.GOLD+"10");
					} else if (calc.getCalcData().getInt("killstreak."+damager.getName()) == 15) {
						// The new chestplate is enchanted with the checked addEnchantment at
						// Protection 4. setChestplate replaces the one worn, and the old one is
						// not put back into the inventory.
						ItemStack i = new ItemStack(Material.DIAMOND_CHESTPLATE,1);
						i.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
						damager.getInventory().setChestplate(i);
						damager.sendMessage(ChatColor.GRAY+ "["+ChatColor.AQUA+"Credits"+ChatColor.GRAY+"] "+ChatColor.AQUA+damager.getName()+ChatColor.GRAY+" has a killstreak of "+ChatColor.GOLD+"15");
						}
				}
				// Sent to every online attacker, killer included, after any kill or streak
				// messages.
				Bukkit.getServer()
				.getPlayer(playerDamage.getKey())
				.sendMessage(
						ChatColor.GRAY + "[" + ChatColor.AQUA
						+ "Credits" + ChatColor.GRAY + "]"
						+ ChatColor.GRAY
						+ " You been been awarded "
						+ ChatColor.GOLD + addingCredit
						+ " credits " + ChatColor.GRAY
						+ "for dealing " + ChatColor.GOLD
						+ damage + "% " + ChatColor.GRAY
						+ "damage to " + ChatColor.AQUA
						+ p.getName());
				Bukkit.getServer()
				.getPlayer(playerDamage.getKey())
				.sendMessage(
						ChatColor.GRAY + "[" + ChatColor.AQUA
						+ "Credits" + ChatColor.GRAY + "]"
						+ ChatColor.GRAY + " You now have "
						+ ChatColor.GOLD
						+ credits.getCreditData().getDouble(
								playerDamage.getKey())
								+ " credits" + ChatColor.GRAY + ".");
			}
		}
		return;

	}

	@EventHandler
	public void CancelMessage(PlayerDeathEvent e) {
		// A null death message means none is broadcast, so players learn of a kill only through
		// OnPlayerDeath's own messages.
		e.setDeathMessage(null);
	}

	/**
	 * Handles add, take, the balance aliases, whois and event. Each returns true, so Bukkit never
	 * sends the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		// ADDING CREDITS
		if (cmd.getName().equalsIgnoreCase("add")) {
			// Permission kitspvp.admin is required for add, take and whois.
			if (!(sender.hasPermission("kitspvp.admin"))) {
				sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA
						+ "Credits" + ChatColor.GRAY + "]" + ChatColor.RED
						+ " You do not have permission to perform that command.");
				return true;
			}
			// Requires exactly two arguments: a player name and a whole number.
			if (args.length < 2 || args.length > 2) {
				sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA
						+ "Credits" + ChatColor.GRAY + "]" + ChatColor.RED
						+ " Invalid Arguemnts");
				sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA
						+ "Credits" + ChatColor.GRAY + "]" + ChatColor.GRAY
						+ " Usage: /add [playername] [credits]");
				return true;
			}
			if (args.length == 2) {
				if (!isInt(args[1])) {
					sender.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.RED + " Invalid Usage");
					sender.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " Usage: /add [playername] [credits]");
					return true;
				}
				// getPlayer only finds players who are online, so an offline player cannot be
				// credited even if they have a stored balance.
				if (Bukkit.getServer().getPlayer(args[0]) == null) {
					sender.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.RED
							+ " That player is not online.");
					return true;
				}
				Player target = Bukkit.getServer().getPlayer(args[0]);
				// An online player with no stored balance is reported as not existing. In this
				// class only kill and quit awards create a balance entry.
				if (credits.getCreditData().getString(target.getName()) == null) {
					sender.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.RED
							+ " That player does not exist.");
					return true;
				}
				double before = credits.getCreditData()
						.getDouble(target.getName());
				// before is a double and the amount an int, so a stored 12.5 plus 100 is written
				// as 112.5.
				double totalCredits = before + Integer.parseInt(args[1]);
				credits.getCreditData().set(target.getName(), totalCredits);
				credits.saveCreditData();
				target.sendMessage(ChatColor.GRAY + "["
						+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
						+ "]" + ChatColor.GRAY + " Staff member "
						+ ChatColor.AQUA + sender.getName() + ChatColor.GRAY
						+ " has given you " + ChatColor.GOLD
						+ Integer.parseInt(args[1]) + " credits");
				target.sendMessage(ChatColor.GRAY + "["
						+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
						+ "]" + ChatColor.GRAY + " You now have "
						+ ChatColor.GOLD + totalCredits + " credits"
						+ ChatColor.GRAY + ".");
				sender.sendMessage(ChatColor.GRAY + "["
						+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
						+ "]" + ChatColor.GRAY + " You have given "
						+ ChatColor.AQUA + target.getName() + " "
						+ ChatColor.GOLD + Integer.parseInt(args[1])
						+ ChatColor.GRAY + " credits");
			}

		}

		if (cmd.getName().equalsIgnoreCase("take")) {
			if (!(sender.hasPermission("kitspvp.admin"))) {
				sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA
						+ "Credits" + ChatColor.GRAY + "]" + ChatColor.RED
						+ " You do not have permission to perform that command.");
				return true;
			}
			// Same argument rules as add: exactly a name and a whole number.
			if (args.length < 2 || args.length > 2) {
				sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA
						+ "Credits" + ChatColor.GRAY + "]" + ChatColor.RED
						+ " Invalid Arguemnts");
				sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA
						+ "Credits" + ChatColor.GRAY + "]" + ChatColor.GRAY
						+ " Usage: /take [playername] [credits]");
				return true;
			}
			if (args.length == 2) {
				if (!isInt(args[1])) {
					sender.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.RED + " Invalid Usage");
					sender.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.GRAY
							+ " Usage: /take [playername] [credits]");
					return true;
				}
				if (Bukkit.getServer().getPlayer(args[0]) == null) {
					sender.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.RED
							+ " That player is not online.");
					return true;
				}
				Player target = Bukkit.getServer().getPlayer(args[0]);
				if (credits.getCreditData().getString(target.getName()) == null) {
					sender.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.RED
							+ " That player does not exist.");
					return true;
				}
				double before = credits.getCreditData()
						.getDouble(target.getName());
				// Refuses any take that would go below zero. From a balance of 100, taking 100
				// leaves 0 and is allowed, while taking 150 is refused and nothing changes.
				double totalCredits = before - Integer.parseInt(args[1]);
				if (totalCredits < 0) {
					sender.sendMessage(ChatColor.GRAY + "["
							+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
							+ "]" + ChatColor.RED
							+ " That player would have negative credits.");
					return true;
				}
				credits.getCreditData().set(target.getName(), totalCredits);
				credits.saveCreditData();
				target.sendMessage(ChatColor.GRAY + "["
						+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
						+ "]" + ChatColor.GRAY + " Staff member "
						+ ChatColor.AQUA + sender.getName() + ChatColor.GRAY
						+ " has taken " + ChatColor.GOLD
						+ Integer.parseInt(args[1]) + " credits"
						+ ChatColor.GRAY + " from you.");
				target.sendMessage(ChatColor.GRAY + "["
						+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
						+ "]" + ChatColor.GRAY + " You now have "
						+ ChatColor.GOLD + totalCredits + " credits"
						+ ChatColor.GRAY + ".");
				sender.sendMessage(ChatColor.GRAY + "["
						+ ChatColor.AQUA + "Credits" + ChatColor.GRAY
						+ "]" + ChatColor.GRAY + " You have taken "
						+ ChatColor.GOLD + Integer.parseInt(args[1])
						+ " credits" + ChatColor.GRAY + " from "
						+ ChatColor.AQUA + target.getName());
			}

		}

		// VIEWING CREDITS
		if (cmd.getName().equalsIgnoreCase("balance")
				|| cmd.getName().equalsIgnoreCase("bal")
				|| cmd.getName().equalsIgnoreCase("money")
				|| cmd.getName().equalsIgnoreCase("credits")
				|| cmd.getName().equalsIgnoreCase("credit")) {
			// The balance aliases need a player sender, because the balance is looked up by the
			// sender's name.
			if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.RED
						+ "This plugin is for players only.");
				return true;
			} else {
				Player p = (Player) sender;
				// A missing entry is shown as 0 rather than as an error.
				if (credits.getCreditData().getString(p.getName()) == null) {
					p.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA
							+ "Credits" + ChatColor.GRAY + "]"
							+ ChatColor.GRAY + " You have " + ChatColor.GOLD
							+ "0 " + ChatColor.GRAY + "credits");
					return true;
				}
				// getInt drops the fraction, so a stored 37.5 shows as 37 here, while whois shows
				// the full double.
				p.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA
						+ "Credits" + ChatColor.GRAY + "]" + ChatColor.GRAY
						+ " You have " + ChatColor.GOLD
						+ credits.getCreditData().getInt(p.getName())
						+ ChatColor.GRAY + " credits");
			}
		}

		if (cmd.getName().equalsIgnoreCase("whois")) {
			if (!(sender.hasPermission("kitspvp.admin"))) {
				sender.sendMessage(ChatColor.RED
						+ "You do not have permission to perform that command.");
				return true;
			}
			// Requires exactly one argument, the player name.
			if (args.length < 1 || args.length > 1) {
				sender.sendMessage(ChatColor.RED + "Invalid Arguments.");
				sender.sendMessage(ChatColor.GRAY + "Usage: /whois [Player]");
				return true;
			}
			if (args.length == 1) {
				// Like add and take, whois only looks up online players.
				if (Bukkit.getServer().getPlayer(args[0]) == null) {
					sender.sendMessage(ChatColor.RED + "That player is not online.");
					return true;
				}
				Player target = Bukkit.getServer().getPlayer(args[0]);
				sender.sendMessage(ChatColor.GOLD + "[ " + ChatColor.GREEN
						+ target.getName() + ChatColor.GOLD + " ]");
				sender.sendMessage(ChatColor.AQUA + "OP: " + ChatColor.GRAY
						+ target.isOp());
				// replaceAll strips any slash from the GameMode name before printing it.
				sender.sendMessage(ChatColor.AQUA + "Gamemode: "
						+ ChatColor.GRAY
						+ target.getGameMode().toString().replaceAll("/", ""));
				sender.sendMessage(ChatColor.AQUA + "Flying: " + ChatColor.GRAY
						+ target.isFlying());
				// getAddress gives the socket address of the connection; the inner getAddress and
				// toString print its InetAddress, whose text form may have a host name before a
				// slash.
				sender.sendMessage(ChatColor.AQUA + "IP: "
						+ ChatColor.GRAY
						+ target.getAddress().getAddress().toString());
				sender.sendMessage(ChatColor.AQUA
						+ "Credits: "
						+ ChatColor.GRAY
						+ credits.getCreditData().getDouble(target.getName()));
				sender.sendMessage(ChatColor.AQUA + "Health: "
						+ ChatColor.GRAY + target.getHealth());
				sender.sendMessage(ChatColor.AQUA + "Food: " + ChatColor.GRAY
						+ target.getFoodLevel());

			}

		}
		if (cmd.getName().equalsIgnoreCase("event")) {
			// This local timer starts at 0 and nothing in this method changes it; it is separate
			// from the countdown field inside the scheduled Runnable.
			int timer = 0;
			if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.RED
						+ "This plugin is for players only.");
				return true;
			}
			Player p = (Player) sender;
			// With no arguments, reports whether a spleef has been scheduled.
			if (args.length == 0) {
				if (spleef) {
					if (timer == 0) {
						p.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA
								+ "Credits" + ChatColor.GRAY + "]"
								+ ChatColor.GRAY
								+ " Spleef has already started.");
						return true;
					} else {
						p.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA
								+ "Credits" + ChatColor.GRAY + "]"
								+ ChatColor.GRAY
								+ " Spleef is open. Use /event join.");
					}
				} else {
					p.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA
							+ "Credits" + ChatColor.GRAY + "]" + ChatColor.GRAY
							+ " There are no events at this moment.");
				}
			}
			if (args.length == 1) {
				// "create" needs rank.champ, and with it only asks for an event type, because the
				// type is read from the second argument of the two-argument form.
				if (args[0].equalsIgnoreCase("create")) {
					if (!(p.hasPermission("rank.champ"))) {
						p.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA
								+ "Credits" + ChatColor.GRAY + "]" + ChatColor.RED
								+ " You do not have permission to host events.");
						return true;
					} else {
						p.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA
								+ "Credits" + ChatColor.GRAY + "]" + ChatColor.RED
								+ " Please specify an event type.");
					}
				}
				// "join" answers from the same spleef flag and local timer as the status check; it
				// adds the player to nothing in this class.
				if(args[0].equalsIgnoreCase("join")){
					if (spleef) {
						if (timer == 0) {
							p.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA
									+ "Credits" + ChatColor.GRAY + "]"
									+ ChatColor.GRAY
									+ " Spleef has already started.");
							return true;
						}
					} else {
						p.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA
								+ "Credits" + ChatColor.GRAY + "]" + ChatColor.GRAY
								+ " There are no events at this moment.");
					}
				}
			}
			// Two arguments start an event: the first is not read, and the second names the type,
			// where only "spleef" is recognised.
			if (args.length == 2) {
				// Only one event at a time: once spleef is true, this form is refused.
				if (spleef) {
					p.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA
							+ "Credits" + ChatColor.GRAY + "]" + ChatColor.RED
							+ " An event has already started.");
					return true;
				}
				if (args[1].equalsIgnoreCase("spleef")) {
					// Runs the Runnable every 20 ticks with no initial delay, which is once a
					// second at the normal 20 ticks per second.
					task = Bukkit.getServer().getScheduler()
							.scheduleSyncRepeatingTask(this, new Runnable() {
								// The countdown's own timer. It starts at 60 and is kept between
								// runs by the anonymous class instance.
								int timer = 60;

								public void run() {
									// Decrementing before the checks makes the first run see 59
									// and announce 60 seconds. Announcements then follow at 50,
									// 40, 30, 20 and 10, and every second from 5, and the 60th run
									// reaches 0.
									timer--;
									if (timer == 59) {
										Bukkit.getServer()
										.broadcastMessage(
												ChatColor.GRAY
												+ "Spleef starts in 60 seconds. Use /event join.");
									}
									if (timer == 50) {
										Bukkit.getServer()
										.broadcastMessage(
												ChatColor.GRAY
												+ "Spleef starts in 50 seconds. Use /event join.");
									}
									if (timer == 40) {
										Bukkit.getServer()
										.broadcastMessage(
												ChatColor.GRAY
												+ "Spleef starts in 40 seconds. Use /event join.");
									}
									if (timer == 30) {
										Bukkit.getServer()
										.broadcastMessage(
												ChatColor.GRAY
												+ "Spleef starts in 30 seconds. Use /event join.");
									}
									if (timer == 20) {
										Bukkit.getServer()
										.broadcastMessage(
												ChatColor.GRAY
												+ "Spleef starts in 20 seconds. Use /event join.");
									}
									if (timer == 10) {
										Bukkit.getServer()
										.broadcastMessage(
												ChatColor.GRAY
												+ "Spleef starts in 10 seconds. Use /event join.");
									}
									if (timer == 5) {
										Bukkit.getServer()
										.broadcastMessage(
												ChatColor.GRAY
												+ "Spleef starts in 5 seconds. Use /event join.");
									}
									if (timer == 4) {
										Bukkit.getServer()
										.broadcastMessage(
												ChatColor.GRAY
												+ "Spleef starts in 4 seconds. Use /event join.");
									}
									if (timer == 3) {
										Bukkit.getServer()
										.broadcastMessage(
												ChatColor.GRAY
												+ "Spleef starts in 3 seconds. Use /event join.");
									}
									if (timer == 2) {
										Bukkit.getServer()
										.broadcastMessage(
												ChatColor.GRAY
												+ "Spleef starts in 2 seconds. Use /event join.");
									}
									if (timer == 1) {
										Bukkit.getServer()
										.broadcastMessage(
												ChatColor.GRAY
												+ "Spleef starts in 1 seconds. Use /event join.");
									}
									if (timer == 0) {
										Bukkit.getServer()
										.broadcastMessage(
												ChatColor.GRAY
												+ "Spleef has started.");
										// The task cancels itself through the id stored in the
										// task field when it was scheduled; nothing else happens
										// at the start.
										Bukkit.getServer().getScheduler()
										.cancelTask(task);
									}
								}

							}, 0L, 20L);
					// Set straight after scheduling. A scheduled sync task first runs on a later
					// server tick, so this line always runs before the countdown begins.
					spleef = true;
				}
			}
		}
		return true;
	}

	/**
	 * Builds the attacker tallies for one victim from the children of the victim's section. If no
	 * section exists, getConfigurationSection returns null, the exception from getKeys is caught
	 * and printed, and an empty set is returned.
	 */
	private Set<PlayerDamage> sortingPlayerDamageInConfig(String name) {
		int amount = 0;
		// TreeSet orders the entries and keeps only one of any that compare as equal, using
		// PlayerDamage's own comparison.
		Set<PlayerDamage> ts = new TreeSet<PlayerDamage>();

		try {
			Set<String> keys = calc.getCalcData()
					.getConfigurationSection(name).getKeys(false);
			for (String key : keys) {
				try {
					// amount is declared outside the loop, so if this read throws, the entry
					// reuses the previous attacker's count (0 for the first).
					amount = calc.getCalcData().getInt(name + "." + key);
				} catch (NumberFormatException e) {

				}

				// Each entry carries the victim name, the attacker name and the hit count; callers
				// read getKey for the attacker and getAmount for the count.
				ts.add(new PlayerDamage(name, key, amount));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ts;
	}

	/**
	 * Returns true for any string Integer.parseInt accepts: an optional leading sign and decimal
	 * digits within int range. So "-20" and "+20" pass, while "2.5" and "99999999999" do not.
	 */
	private boolean isInt(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}

	}
}
