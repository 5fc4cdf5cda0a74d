// Stand-in for the 1.8 server's EntityPlayer: a connected player, or a plug-in's fake one.
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

public class EntityPlayer extends EntityHuman {
	public PlayerConnection playerConnection;
	public int ping;
	private CraftPlayer bukkitEntity;

	public EntityPlayer(MinecraftServer server, WorldServer world, GameProfile profile, PlayerInteractManager interactManager) {
		super(world, profile);
	}

	public CraftPlayer getBukkitEntity() {
		if (bukkitEntity == null) {
			bukkitEntity = new CraftPlayer(this);
		}
		return bukkitEntity;
	}
}
