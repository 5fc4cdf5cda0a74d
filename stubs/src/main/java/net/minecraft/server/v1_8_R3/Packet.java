// Stand-in for the 1.8 server's Packet: what the client and server send each other.
package net.minecraft.server.v1_8_R3;

public interface Packet {
}
