// Stand-in for the Bukkit server API: the materials Credits names, plus AIR and BOW.
package org.bukkit;

public enum Material {
	AIR, BOW, WALL_SIGN, DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS,
	DIAMOND_SWORD, POTION, MUSHROOM_SOUP
}
