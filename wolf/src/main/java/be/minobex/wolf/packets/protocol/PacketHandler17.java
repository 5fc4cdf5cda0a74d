/*
 * Inserts a duplex handler, under the shared LegacyProtocol.NAME, ahead of "packet_handler" in a
 * player's channel pipeline on start, and removes it on stop. Reads and writes both go through
 * LegacyProtocol.passes, and a cancelled event keeps the packet from being passed on. Checking the
 * name before adding means a second start call for the same player adds nothing.
 */
package be.minobex.wolf.packets.protocol;

import be.minobex.wolf.packet.version.ViolationHandler;

import net.minecraft.util.io.netty.channel.Channel;
import net.minecraft.util.io.netty.channel.ChannelDuplexHandler;
import net.minecraft.util.io.netty.channel.ChannelHandlerContext;
import net.minecraft.util.io.netty.channel.ChannelPromise;

import org.bukkit.entity.Player;

/**
 * Packet handler of 1.7 servers, whose netty lives under net.minecraft.util.io.netty: the same
 * job as LegacyProtocol.
 */
public class PacketHandler17 implements ViolationHandler {

	@Override
	public void init() {
		// each player's pipeline gets its own handler, there is nothing to set up
	}

	@Override
	public void start(final Player p) {
		// getChannel returns the first network manager field whose type fits this relocated
		// Channel class, or null when none does.
		Channel channel = (Channel) LegacyProtocol.getChannel(p, Channel.class);
		if (channel == null || channel.pipeline().get(LegacyProtocol.NAME) != null) return;
		// Netty's addBefore throws NoSuchElementException when no "packet_handler" entry exists in
		// the pipeline.
		channel.pipeline().addBefore("packet_handler", LegacyProtocol.NAME, new ChannelDuplexHandler() {
			@Override
			public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
				if (LegacyProtocol.passes(msg, p, false)) super.channelRead(ctx, msg);
			}

			@Override
			public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
				if (LegacyProtocol.passes(msg, p, true)) super.write(ctx, msg, promise);
			}
		});
	}

	@Override
	public void stop(Player p) {
		Channel channel = (Channel) LegacyProtocol.getChannel(p, Channel.class);
		// Checking for the handler first matters because netty's remove(name) throws
		// NoSuchElementException when the name is absent.
		if (channel != null && channel.pipeline().get(LegacyProtocol.NAME) != null) channel.pipeline().remove(LegacyProtocol.NAME);
	}
}
