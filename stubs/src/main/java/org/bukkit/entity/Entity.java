// Stand-in for the Bukkit server API: anything that can deal or take damage.
package org.bukkit.entity;

public interface Entity {
}
