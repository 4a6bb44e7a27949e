// Stand-in for the Bukkit server API: the enchantments Credits names, each with the items it fits.
package org.bukkit.enchantments;

import org.bukkit.inventory.ItemStack;

public enum Enchantment {
	FIRE_ASPECT("_SWORD"), DAMAGE_ALL("_SWORD"), KNOCKBACK("_SWORD"),
	ARROW_DAMAGE("BOW"), ARROW_INFINITE("BOW"), ARROW_FIRE("BOW"), ARROW_KNOCKBACK("BOW"),
	PROTECTION_ENVIRONMENTAL("_HELMET", "_CHESTPLATE", "_LEGGINGS", "_BOOTS"),
	THORNS("_HELMET", "_CHESTPLATE", "_LEGGINGS", "_BOOTS"), PROTECTION_FALL("_BOOTS");

	/** Endings of the material names that can take this enchantment. */
	private final String[] targets;

	Enchantment(String... targets) {
		this.targets = targets;
	}

	public boolean canEnchantItem(ItemStack item) {
		for (String target : targets) {
			if (item.getType().name().endsWith(target)) {
				return true;
			}
		}
		return false;
	}
}
