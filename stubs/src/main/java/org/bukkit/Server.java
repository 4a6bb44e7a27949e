// Stand-in for a Bukkit server: it loads the plug-in as plugin.yml names it, keeps the online
// players, fires their events, routes their commands and passes ticks. The console and the
// tests both drive it.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> online = new LinkedHashMap<String, Player>();
	private JavaPlugin plugin;
	private Set<String> commands;

	/** The console, which holds every permission. */
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			print("CONSOLE: " + message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	/** Everything the server and its players are told is printed to out, colour codes stripped. */
	public Server(PrintStream out) {
		this.out = out;
		Bukkit.server = this;
	}

	public void print(String text) {
		out.println(ChatColor.stripColor(text));
	}

	/** Reads plugin.yml from the class path, creates its main class and enables it. */
	@SuppressWarnings("unchecked")
	public void loadPlugin(File dataFolder) throws Exception {
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		commands = ((Map<String, Object>) description.get("commands")).keySet();
		plugin.init(this, dataFolder);
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** The online player of that name, or null. */
	public Player getPlayer(String name) {
		return online.get(name);
	}

	public void broadcastMessage(String message) {
		for (Player player : online.values()) {
			player.sendMessage(message);
		}
		print(message);
	}

	/** The online player of that name; one who is not online is refused. */
	public Player onlinePlayer(String name) {
		Player player = online.get(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	public Player join(String name, boolean op) {
		Player player = new Player(this, name, op);
		online.put(name, player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(String name) {
		pluginManager.callEvent(new PlayerQuitEvent(onlinePlayer(name)));
		online.remove(name);
	}

	/** The player clicks a wall sign whose third line is the text. */
	public void clickSign(String name, String text) {
		Block block = new Block(Material.WALL_SIGN, new Sign("", "", text, ""));
		pluginManager.callEvent(new PlayerInteractEvent(onlinePlayer(name), block));
	}

	/**
	 * A melee blow, or an arrow shot, from the striker; a cancelled one does no harm. Health never
	 * goes below 0, and at 0 the victim dies with the striker as killer and comes back at full health.
	 */
	public void strike(String striker, String victim, double damage, boolean arrow) {
		Player damager = onlinePlayer(striker);
		Player target = onlinePlayer(victim);
		Entity blow = arrow ? new Arrow(damager) : damager;
		EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(blow, target, damage);
		pluginManager.callEvent(hit);
		if (hit.isCancelled()) {
			return;
		}
		target.setHealth(Math.max(0, target.getHealth() - damage));
		if (target.getHealth() == 0) {
			target.setKiller(damager);
			PlayerDeathEvent death = new PlayerDeathEvent(target, victim + " was slain by " + striker);
			pluginManager.callEvent(death);
			if (death.getDeathMessage() != null) {
				print(death.getDeathMessage());
			}
			target.setHealth(20);
		}
	}

	/** The sender, a player's name or "console", types /name args. */
	public void command(String senderName, String name, String[] args) {
		CommandSender sender = senderName.equalsIgnoreCase("console") ? console : onlinePlayer(senderName);
		if (!commands.contains(name.toLowerCase())) {
			sender.sendMessage("Unknown command: " + name);
			return;
		}
		plugin.onCommand(sender, new Command(name.toLowerCase()), name, args);
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
	}
}
