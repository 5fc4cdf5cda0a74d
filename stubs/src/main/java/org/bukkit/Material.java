// Stand-in for Bukkit's Material (Spigot 1.8.8 API): the materials the plug-in names and the few a world needs.
package org.bukkit;

public enum Material {
	AIR(false), STONE(true), GRASS(true), WATER(false), STATIONARY_WATER(false), LAVA(false), STATIONARY_LAVA(false),
	ICE(true), PACKED_ICE(true), WEB(false), LONG_GRASS(false), LADDER(false), VINE(false),
	WOOD_STAIRS(true), STEP(true), FENCE(true), CHEST(true);

	private final boolean solid;

	Material(boolean solid) {
		this.solid = solid;
	}

	public boolean isSolid() {
		return solid;
	}
}
