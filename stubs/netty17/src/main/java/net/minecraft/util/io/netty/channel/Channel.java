// Stand-in for a 1.7 server's relocated netty Channel, for compiling only.
package net.minecraft.util.io.netty.channel;

public interface Channel {
	ChannelPipeline pipeline();
}
