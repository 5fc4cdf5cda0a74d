// Stand-in for the 1.8 server's Entity: every entity, player or not, takes the next id.
package net.minecraft.server.v1_8_R3;

public abstract class Entity {
	private static int entityCount;
	/**
	 * Ids start at 1 here; the server's Entity post-increments, so its first id is 0.
	 */
	private final int id = ++entityCount;
	public World world;
	public double locX, locY, locZ;
	public float yaw, pitch;
	private boolean sneaking, invisible;

	protected Entity(World world) {
		this.world = world;
	}

	public int getId() {
		return id;
	}

	public void setLocation(double x, double y, double z, float yaw, float pitch) {
		this.locX = x;
		this.locY = y;
		this.locZ = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public void spawnIn(World world) {
		this.world = world;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}

	public boolean isInvisible() {
		return invisible;
	}
}
