// Stand-in for the Bukkit server API: what the plugin manager delivers to event handlers.
package org.bukkit.event;

public abstract class Event {
}
