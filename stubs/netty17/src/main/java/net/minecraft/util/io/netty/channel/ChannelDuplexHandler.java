// Stand-in for a 1.7 server's relocated netty ChannelDuplexHandler, for compiling only: a 1.7
// server's own class passes each packet on.
package net.minecraft.util.io.netty.channel;

public class ChannelDuplexHandler implements ChannelHandler {
	public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
		throw new UnsupportedOperationException("compile-only stand-in");
	}

	public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
		throw new UnsupportedOperationException("compile-only stand-in");
	}
}
