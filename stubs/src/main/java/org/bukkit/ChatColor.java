// Stand-in for the Bukkit server API: the colours Credits uses.
package org.bukkit;

public enum ChatColor {
	GRAY('7'), AQUA('b'), RED('c'), GOLD('6'), GREEN('a'), BLUE('9');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}

	public static String stripColor(String text) {
		return text.replaceAll("\u00a7[0-9a-fk-or]", "");
	}
}
