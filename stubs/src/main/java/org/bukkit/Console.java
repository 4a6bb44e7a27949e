// Stand-in for a Bukkit server's console: starts the server stand-in with the plug-in, then
// reads one action a line from standard input (see README.md) and hands it to the Server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Console {

	public static void main(String[] argv) throws Exception {
		Server server = new Server(System.out);
		server.loadPlugin(new File("plugins", "Credits"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] words = line.trim().split("\\s+");
			try {
				run(server, words);
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
	}

	private static void run(Server server, String[] words) {
		String action = words[0];
		if (action.isEmpty()) {
			return;
		}
		if (action.equals("join")) {
			server.join(words[1], words.length > 2 && words[2].equals("op"));
		} else if (action.equals("quit")) {
			server.quit(words[1]);
		} else if (action.equals("give")) {
			server.onlinePlayer(words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[2].toUpperCase())));
		} else if (action.equals("hold")) {
			Material type = Material.valueOf(words[2].toUpperCase());
			server.onlinePlayer(words[1]).getInventory().setItem(0, type == Material.AIR ? null : new ItemStack(type));
		} else if (action.equals("sign")) {
			String[] text = Arrays.copyOfRange(words, 2, words.length);
			server.clickSign(words[1], String.join(" ", text));
		} else if (action.equals("hit") || action.equals("shoot")) {
			server.strike(words[1], words[2], Double.parseDouble(words[3]), action.equals("shoot"));
		} else if (action.equals("cmd")) {
			server.command(words[1], words[2], Arrays.copyOfRange(words, 3, words.length));
		} else if (action.equals("tick")) {
			server.tick(Integer.parseInt(words[1]));
		} else if (action.equals("inv")) {
			Player player = server.onlinePlayer(words[1]);
			for (int i = 0; i < player.getInventory().getSize(); i++) {
				ItemStack item = player.getInventory().getItem(i);
				if (item != null) {
					server.print(player.getName() + " slot " + i + ": " + describe(item));
				}
			}
			if (player.getInventory().getChestplate() != null) {
				server.print(player.getName() + " chestplate: " + describe(player.getInventory().getChestplate()));
			}
		} else {
			server.print("Unknown action: " + action);
		}
	}

	private static String describe(ItemStack item) {
		String text = item.getAmount() + " " + item.getType() + ":" + item.getDurability();
		for (Map.Entry<?, Integer> enchantment : item.getEnchantments().entrySet()) {
			text += " " + enchantment.getKey() + " " + enchantment.getValue();
		}
		return text;
	}
}
