// Stand-in for Bukkit's Vector (Spigot 1.8.8 API). multiply and normalize change this object.
package org.bukkit.util;

public class Vector implements Cloneable {
	private double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }

	public double length() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	public Vector multiply(int m) {
		x *= m;
		y *= m;
		z *= m;
		return this;
	}

	public Vector normalize() {
		double length = length();
		x /= length;
		y /= length;
		z /= length;
		return this;
	}

	@Override
	public Vector clone() {
		return new Vector(x, y, z);
	}
}
