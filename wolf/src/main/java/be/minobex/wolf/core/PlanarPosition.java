/*
 * Holds a horizontal position as float X and Z values that are set once at construction.
 */
package be.minobex.wolf.core;

public class PlanarPosition {
	private float posX;
	private float posZ;

	public PlanarPosition(float x, float z) {
		this.posX = x;
		this.posZ = z;
	}
}
