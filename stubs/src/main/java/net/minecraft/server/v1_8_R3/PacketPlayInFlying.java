// Stand-in for the 1.8 server's PacketPlayInFlying and its nested position and look packets.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInFlying implements Packet {
	protected double x, y, z;
	protected float yaw, pitch;
	protected boolean f;
	protected boolean hasPos, hasLook;

	public PacketPlayInFlying(boolean onGround) {
		this.f = onGround;
	}

	public double a() { return x; }
	public double b() { return y; }
	public double c() { return z; }
	public float d() { return yaw; }
	public float e() { return pitch; }
	public boolean f() { return f; }
	public boolean g() { return hasPos; }
	public boolean h() { return hasLook; }

	/**
	 * The server's packets keep Object's toString; this one prints its class, any position and
	 * look it holds, and onGround.
	 */
	@Override
	public String toString() {
		return getClass().getSimpleName() + (hasPos ? " " + x + " " + y + " " + z : "") + (hasLook ? " yaw=" + yaw + " pitch=" + pitch : "") + " onGround=" + f;
	}

	public static class PacketPlayInPosition extends PacketPlayInFlying {
		public PacketPlayInPosition(double x, double y, double z, boolean onGround) {
			super(onGround);
			this.x = x;
			this.y = y;
			this.z = z;
			this.hasPos = true;
		}
	}

	public static class PacketPlayInLook extends PacketPlayInFlying {
		public PacketPlayInLook(float yaw, float pitch, boolean onGround) {
			super(onGround);
			this.yaw = yaw;
			this.pitch = pitch;
			this.hasLook = true;
		}
	}

	public static class PacketPlayInPositionLook extends PacketPlayInFlying {
		public PacketPlayInPositionLook(double x, double y, double z, float yaw, float pitch, boolean onGround) {
			super(onGround);
			this.x = x;
			this.y = y;
			this.z = z;
			this.yaw = yaw;
			this.pitch = pitch;
			this.hasPos = true;
			this.hasLook = true;
		}
	}
}
