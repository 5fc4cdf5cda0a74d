// Stand-in for a 1.7 server's relocated netty ChannelPipeline, for compiling only.
package net.minecraft.util.io.netty.channel;

public interface ChannelPipeline {
	ChannelPipeline addBefore(String baseName, String name, ChannelHandler handler);

	ChannelHandler get(String name);

	ChannelHandler remove(String name);
}
