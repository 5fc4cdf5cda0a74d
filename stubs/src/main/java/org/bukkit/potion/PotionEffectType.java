// Stand-in for Bukkit's PotionEffectType (Spigot 1.8.8 API).
package org.bukkit.potion;

public class PotionEffectType {
	public static final PotionEffectType SPEED = new PotionEffectType(1);

	private final int id;

	protected PotionEffectType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
