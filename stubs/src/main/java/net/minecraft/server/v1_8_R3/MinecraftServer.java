// Stand-in for the 1.8 server's MinecraftServer: the running server and its recent ticks per second.
package net.minecraft.server.v1_8_R3;

import java.util.Arrays;

public abstract class MinecraftServer {
	private static MinecraftServer server;
	public final double[] recentTps = new double[3];

	protected MinecraftServer() {
		server = this;
		Arrays.fill(recentTps, 20.0D);
	}

	public static MinecraftServer getServer() {
		return server;
	}
}
