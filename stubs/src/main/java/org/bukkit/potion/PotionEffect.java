// Stand-in for Bukkit's PotionEffect (Spigot 1.8.8 API).
package org.bukkit.potion;

/**
 * Drops the duration, unlike Bukkit's.
 */
public class PotionEffect {
	private final PotionEffectType type;
	private final int amplifier;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
		this.amplifier = amplifier;
	}

	public PotionEffectType getType() {
		return type;
	}

	public int getAmplifier() {
		return amplifier;
	}
}
