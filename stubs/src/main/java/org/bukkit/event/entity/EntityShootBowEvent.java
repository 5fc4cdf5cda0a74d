// Stand-in for Bukkit's EntityShootBowEvent (Spigot 1.8.8 API).
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

/**
 * Unlike Bukkit's, holds no bow or projectile.
 */
public class EntityShootBowEvent extends EntityEvent implements Cancellable {
	private final float force;
	private boolean cancelled;

	public EntityShootBowEvent(LivingEntity shooter, float force) {
		super(shooter);
		this.force = force;
	}

	@Override
	public LivingEntity getEntity() {
		return (LivingEntity) entity;
	}

	public float getForce() {
		return force;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
