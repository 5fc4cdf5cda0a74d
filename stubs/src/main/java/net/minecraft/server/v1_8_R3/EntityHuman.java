// Stand-in for the 1.8 server's EntityHuman.
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;

public abstract class EntityHuman extends Entity {
	private final GameProfile profile;

	protected EntityHuman(World world, GameProfile profile) {
		super(world);
		this.profile = profile;
	}

	public GameProfile getProfile() {
		return profile;
	}
}
