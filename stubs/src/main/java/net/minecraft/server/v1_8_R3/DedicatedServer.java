// Stand-in for the 1.8 server's DedicatedServer, the object CraftServer keeps as its console.
package net.minecraft.server.v1_8_R3;

public class DedicatedServer extends MinecraftServer {
}
