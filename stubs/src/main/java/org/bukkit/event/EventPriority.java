// Stand-in for the Bukkit server API: the order handlers are called in, first to last.
package org.bukkit.event;

public enum EventPriority {
	NORMAL, MONITOR
}
