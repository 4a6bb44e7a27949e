package me.Lanmenix;

/**
 * One damager's count of counted hits on a victim, as read from the calc data.
 */
public class PlayerDamage implements Comparable<PlayerDamage> {

	private final String name;
	private final String key;
	private final int amount;

	public PlayerDamage(String name, String key, int amount) {
		this.name = name;
		this.key = key;
		this.amount = amount;
	}

	/**
	 * The damager's name.
	 */
	public String getKey() {
		return key;
	}

	/**
	 * The damager's hit count.
	 */
	public int getAmount() {
		return amount;
	}

	/**
	 * Orders by hit count, then by damager name, so that two damagers with the same count are
	 * both kept in a TreeSet.
	 */
	public int compareTo(PlayerDamage other) {
		if (amount != other.amount) {
			return amount < other.amount ? -1 : 1;
		}
		return key.compareTo(other.key);
	}
}
