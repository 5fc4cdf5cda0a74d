package be.minobex.wolf.packets.protocol;

import be.minobex.wolf.packet.version.ViolationHandler;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.reflection.Reflection;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import java.lang.reflect.Field;

import org.bukkit.entity.Player;

/**
 * Packet handler of 1.8 servers (io.netty): puts a handler before the server's own in each
 * player's pipeline, which hands every packet to the checks and drops the cancelled ones.
 */
public class LegacyProtocol implements ViolationHandler {

	static final String NAME = "wolf";

	@Override
	public void init() {
		// each player's pipeline gets its own handler, there is nothing to set up
	}

	@Override
	public void start(final Player p) {
		Channel channel = (Channel) getChannel(p, Channel.class);
		if (channel == null || channel.pipeline().get(NAME) != null) return;
		channel.pipeline().addBefore("packet_handler", NAME, new ChannelDuplexHandler() {
			@Override
			public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
				if (passes(msg, p, false)) super.channelRead(ctx, msg);
			}

			@Override
			public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
				if (passes(msg, p, true)) super.write(ctx, msg, promise);
			}
		});
	}

	@Override
	public void stop(Player p) {
		Channel channel = (Channel) getChannel(p, Channel.class);
		if (channel != null && channel.pipeline().get(NAME) != null) channel.pipeline().remove(NAME);
	}

	// Packets the client sends go to dispatch(event), the ones the server sends to dispatch(event, player)
	static boolean passes(Object packet, Player p, boolean sent) {
		PacketEvent event = new PacketEvent(packet, p);
		if (sent) {
			PacketHandler.dispatch(event, p);
		} else {
			PacketHandler.dispatch(event);
		}
		return !event.isCancelled();
	}

	// The player's channel, found by its type in the player's network manager
	static Object getChannel(Player p, Class<?> channelType) {
		try {
			Object handle = Reflection.getHandle(p);
			Object connection = Reflection.getField(handle.getClass(), "playerConnection").get(handle);
			Object manager = Reflection.getField(connection.getClass(), "networkManager").get(connection);
			for (Field field : manager.getClass().getDeclaredFields()) {
				if (channelType.isAssignableFrom(field.getType())) {
					field.setAccessible(true);
					return field.get(manager);
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
}
