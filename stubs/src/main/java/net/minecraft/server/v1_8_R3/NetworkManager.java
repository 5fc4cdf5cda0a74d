// Stand-in for the 1.8 server's NetworkManager: the "packet_handler" at the end of a player's
// pipeline, which hands each packet the client sent to the player's connection.
package net.minecraft.server.v1_8_R3;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class NetworkManager extends SimpleChannelInboundHandler<Packet> {
	public Channel channel;
	private PlayerConnection packetListener;

	public void setPacketListener(PlayerConnection packetListener) {
		this.packetListener = packetListener;
	}

	@Override
	protected void channelRead0(ChannelHandlerContext ctx, Packet packet) {
		packetListener.apply(packet);
	}

	public void handle(Packet packet) {
		channel.writeAndFlush(packet);
	}
}
