// Stand-in for a 1.7 server's relocated netty ChannelPromise, for compiling only.
package net.minecraft.util.io.netty.channel;

public interface ChannelPromise {
}
