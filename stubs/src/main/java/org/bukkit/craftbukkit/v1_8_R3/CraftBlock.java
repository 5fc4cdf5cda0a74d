// Stand-in for CraftBukkit's CraftBlock (v1_8_R3).
package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class CraftBlock implements Block {
	/**
	 * The type is fixed when the block is made, whereas CraftBukkit reads the live world.
	 */
	private final Material type;

	public CraftBlock(Material type) {
		this.type = type;
	}

	@Override
	public Material getType() {
		return type;
	}

	@Override
	public boolean isLiquid() {
		return type == Material.WATER || type == Material.STATIONARY_WATER || type == Material.LAVA || type == Material.STATIONARY_LAVA;
	}
}
