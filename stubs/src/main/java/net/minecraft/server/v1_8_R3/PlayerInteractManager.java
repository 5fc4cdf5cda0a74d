// Stand-in for the 1.8 server's PlayerInteractManager.
package net.minecraft.server.v1_8_R3;

public class PlayerInteractManager {
	public PlayerInteractManager(World world) {
	}
}
