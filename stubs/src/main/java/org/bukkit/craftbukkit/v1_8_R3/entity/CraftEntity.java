// Stand-in for CraftBukkit's CraftEntity (v1_8_R3): a Bukkit view of a server entity.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

public abstract class CraftEntity implements Entity {
	protected final net.minecraft.server.v1_8_R3.Entity entity;
	private final UUID uuid;
	private Vector velocity = new Vector(0, 0, 0);
	protected float fallDistance;
	protected boolean dead;
	protected boolean onGround = true;

	protected CraftEntity(net.minecraft.server.v1_8_R3.Entity entity, UUID uuid) {
		this.entity = entity;
		this.uuid = uuid;
	}

	@Override
	public Location getLocation() {
		return new Location(getWorld(), entity.locX, entity.locY, entity.locZ, entity.yaw, entity.pitch);
	}

	@Override
	public World getWorld() {
		return entity.world.getWorld();
	}

	@Override
	public int getEntityId() {
		return entity.getId();
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	@Override
	public Vector getVelocity() {
		return velocity.clone();
	}

	@Override
	public void setVelocity(Vector velocity) {
		// The velocity is kept only in this object, whereas CraftBukkit sets the motion of the
		// underlying server entity.
		this.velocity = velocity.clone();
	}

	@Override
	public float getFallDistance() {
		return fallDistance;
	}

	@Override
	public boolean isDead() {
		return dead;
	}

	@Override
	public boolean isOnGround() {
		return onGround;
	}

	@Override
	public Entity getVehicle() {
		// This is always null, whereas CraftBukkit returns the entity being ridden.
		return null;
	}
}
