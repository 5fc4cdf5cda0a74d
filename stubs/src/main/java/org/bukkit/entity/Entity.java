// Stand-in for Bukkit's Entity (Spigot 1.8.8 API).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
	Location getLocation();

	World getWorld();

	int getEntityId();

	UUID getUniqueId();

	Vector getVelocity();

	void setVelocity(Vector velocity);

	float getFallDistance();

	boolean isDead();

	boolean isOnGround();

	Entity getVehicle();
}
