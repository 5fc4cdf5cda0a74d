// Stand-in for the Spigot server's console and main loop: loads the plug-in jar, ticks 20 times a
// second and runs typed lines on the main thread between ticks. The lines play the server's admin
// and its clients; what each player receives is written out (keep-alives aside).
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.mojang.authlib.GameProfile;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.NetworkManager;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayInBlockPlace;
import net.minecraft.server.v1_8_R3.PacketPlayInCloseWindow;
import net.minecraft.server.v1_8_R3.PacketPlayInEntityAction;
import net.minecraft.server.v1_8_R3.PacketPlayInFlying;
import net.minecraft.server.v1_8_R3.PacketPlayInKeepAlive;
import net.minecraft.server.v1_8_R3.PacketPlayInUseEntity;
import net.minecraft.server.v1_8_R3.PacketPlayInWindowClick;
import net.minecraft.server.v1_8_R3.PacketPlayOutKeepAlive;
import net.minecraft.server.v1_8_R3.PlayerConnection;
import net.minecraft.server.v1_8_R3.PlayerInteractManager;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public final class Console implements Runnable {
	private static final Logger LOG = Logger.getLogger("Minecraft");
	private static final Logger NETTY = Logger.getLogger("io.netty");

	private final CraftServer server;
	private File pluginFile;
	private final BlockingQueue<Object> queue = new LinkedBlockingQueue<>();
	private final Thread thread = new Thread(this, "Server thread");
	private final Random random = new Random();
	private JavaPlugin plugin;
	private volatile boolean running = true;
	private long tick;
	private int waitTicks;

	private Console(File pluginFile, File folder, PrintStream out) {
		this.pluginFile = pluginFile;
		this.server = new CraftServer(folder, out);
		Bukkit.setServer(server);
		NETTY.setLevel(Level.WARNING);
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) {
			root.removeHandler(handler);
		}
		root.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				String name = record.getLoggerName() == null || record.getLoggerName().equals(LOG.getName()) ? "" : "[" + record.getLoggerName() + "] ";
				server.print("[" + record.getLevel() + "] " + name + record.getMessage());
				if (record.getThrown() != null) {
					record.getThrown().printStackTrace(out);
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	public static void main(String[] args) throws Exception {
		Console console = start(args.length > 0 ? new File(args[0]) : null, new File(args.length > 1 ? args[1] : "."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while (console.running && (line = in.readLine()) != null) {
			console.queue.add(line);
		}
		console.type("stop");
	}

	// Starts the server thread, which loads and enables the plug-in before its first tick
	public static Console start(File pluginFile, File folder, PrintStream out) {
		Console console = new Console(pluginFile, folder, out);
		console.thread.start();
		return console;
	}

	// Hands the lines to the main thread and returns once it has run them all
	public void type(String... lines) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		queue.addAll(Arrays.asList(lines));
		queue.add(done);
		while (running && !done.await(50, java.util.concurrent.TimeUnit.MILLISECONDS)) {
			// the server may stop on one of the lines
		}
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	@Override
	public void run() {
		load();
		enable();
		long next = System.nanoTime();
		while (running) {
			tick();
			runLines();
			next += 50_000_000L;
			long sleep = next - System.nanoTime();
			if (sleep > 0) {
				try {
					Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
				} catch (InterruptedException e) {
					running = false;
				}
			} else {
				next = System.nanoTime();
			}
		}
	}

	private void load() {
		if (pluginFile == null) {
			return;
		}
		try {
			PluginClassLoader loader = new PluginClassLoader(pluginFile);
			plugin = loader.createPlugin(new File(server.getFolder(), "plugins"));
			// Commands are registered here, before onLoad, and without their aliases; CraftBukkit
			// registers a plug-in's commands as it enables the plug-in.
			Map<?, ?> commands = (Map<?, ?>) loader.getDescription().get("commands");
			if (commands != null) {
				for (Object name : commands.keySet()) {
					server.getCommandMap().register(plugin.getName(), new PluginCommand(name.toString(), plugin));
				}
			}
			LOG.info("Loading " + plugin.getName());
			plugin.onLoad();
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Could not load " + pluginFile, e);
			running = false;
		}
	}

	private void enable() {
		if (plugin == null) {
			return;
		}
		LOG.info("Enabling " + plugin.getName());
		try {
			server.getPluginManager().enablePlugin(plugin);
		} catch (Throwable t) {
			LOG.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), t);
			server.getPluginManager().disablePlugin(plugin);
		}
	}

	private void tick() {
		tick++;
		if (waitTicks > 0) {
			waitTicks--;
		}
		server.getScheduler().mainThreadHeartbeat(tick);
		for (CraftPlayer player : server.getPlayers()) {
			if (!player.isSilent() && !player.isDead()) {
				send(player, new PacketPlayInFlying(standsOnGround(player.getLocation())));
			}
		}
		if (tick % 40 == 0) {
			for (CraftPlayer player : server.getPlayers()) {
				player.getHandle().playerConnection.sendPacket(new PacketPlayOutKeepAlive(random.nextInt()));
			}
		}
		drain();
	}

	private void runLines() {
		Object item;
		while (running && waitTicks == 0 && (item = queue.poll()) != null) {
			if (item instanceof CountDownLatch) {
				((CountDownLatch) item).countDown();
				continue;
			}
			String line = item.toString().trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			server.print("> " + line);
			try {
				runLine(line.split(" +"));
			} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
				server.print("Cannot run '" + line + "': " + (e.getMessage() == null ? e : e.getMessage()));
			}
			drain();
		}
	}

	// Each client answers keep-alives at once and shows every other packet it receives
	private void drain() {
		for (CraftPlayer player : server.getPlayers()) {
			Object packet;
			while ((packet = channel(player).readOutbound()) != null) {
				if (packet instanceof PacketPlayOutKeepAlive) {
					send(player, new PacketPlayInKeepAlive(((PacketPlayOutKeepAlive) packet).getId()));
				} else {
					server.print("[" + player.getName() + "] packet: " + packet);
				}
			}
		}
	}

	private static EmbeddedChannel channel(CraftPlayer player) {
		return (EmbeddedChannel) player.getHandle().playerConnection.networkManager.channel;
	}

	private void send(CraftPlayer player, Packet packet) {
		try {
			channel(player).writeInbound(packet);
		} catch (RuntimeException e) {
			LOG.log(Level.WARNING, player.getName() + "'s connection failed on " + packet.getClass().getSimpleName(), e);
		}
	}

	private static boolean standsOnGround(Location location) {
		return location.subtract(0, 0.01, 0).getBlock().getType().isSolid();
	}

	private CraftPlayer player(String name) {
		CraftPlayer player = (CraftPlayer) server.getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException("no player named " + name + " is online");
		}
		return player;
	}

	private void runLine(String[] args) {
		switch (args[0].toLowerCase()) {
			case "join":
				join(args[1]);
				break;
			case "quit":
				quit(player(args[1]));
				break;
			case "op":
				player(args[1]).setOp(true);
				break;
			case "perm":
				player(args[1]).addPermission(args[2]);
				break;
			case "cmd":
				String commandLine = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
				if (!server.getCommandMap().dispatch(player(args[1]), commandLine)) {
					player(args[1]).sendMessage("Unknown command. Type \"/help\" for help.");
				}
				break;
			case "move":
				Location to = location(player(args[1]), args, 2);
				send(player(args[1]), new PacketPlayInFlying.PacketPlayInPosition(to.getX(), to.getY(), to.getZ(), onGround(args, 5, to)));
				break;
			case "look":
				send(player(args[1]), new PacketPlayInFlying.PacketPlayInLook(Float.parseFloat(args[2]), Float.parseFloat(args[3]),
						onGround(args, 4, player(args[1]).getLocation())));
				break;
			case "poslook":
				to = location(player(args[1]), args, 2);
				send(player(args[1]), new PacketPlayInFlying.PacketPlayInPositionLook(to.getX(), to.getY(), to.getZ(), Float.parseFloat(args[5]),
						Float.parseFloat(args[6]), onGround(args, 7, to)));
				break;
			case "flying":
				send(player(args[1]), new PacketPlayInFlying(onGround(args, 2, player(args[1]).getLocation())));
				break;
			case "attack":
				send(player(args[1]), new PacketPlayInUseEntity(Integer.parseInt(args[2]), PacketPlayInUseEntity.EnumEntityUseAction.ATTACK));
				break;
			case "click":
				send(player(args[1]), new PacketPlayInWindowClick(Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]),
						Integer.parseInt(args[5])));
				break;
			case "action":
				send(player(args[1]), new PacketPlayInEntityAction());
				break;
			case "place":
				send(player(args[1]), new PacketPlayInBlockPlace());
				break;
			case "close":
				send(player(args[1]), new PacketPlayInCloseWindow());
				break;
			case "shoot":
				EntityShootBowEvent shot = new EntityShootBowEvent(player(args[1]), Float.parseFloat(args[2]));
				server.getPluginManager().callEvent(shot);
				server.print("[" + args[1] + "] bow shot " + (shot.isCancelled() ? "cancelled" : "fired"));
				break;
			case "fall":
				player(args[1]).setFallDistance(Float.parseFloat(args[2]));
				server.getPluginManager().callEvent(new EntityDamageEvent(player(args[1]), EntityDamageEvent.DamageCause.FALL));
				player(args[1]).setFallDistance(0f);
				break;
			case "die":
				player(args[1]).setDead(true);
				server.getPluginManager().callEvent(new PlayerDeathEvent(player(args[1])));
				LOG.info(args[1] + " died");
				break;
			case "respawn":
				player(args[1]).setDead(false);
				// Always respawns at 0.5 64 0.5, where join places a player too; a server respawns
				// at the bed or the world's spawn.
				player(args[1]).setLocation(new Location(server.getWorld(), 0.5, 64, 0.5));
				server.getPluginManager().callEvent(new PlayerRespawnEvent(player(args[1])));
				break;
			case "teleport":
				to = location(player(args[1]), args, 2);
				// The location is set even if a listener cancels the event or changes its
				// destination, both of which a server's teleport honours.
				server.getPluginManager().callEvent(new PlayerTeleportEvent(player(args[1]), player(args[1]).getLocation(), to));
				player(args[1]).setLocation(to);
				break;
			case "set":
				set(player(args[1]), args[2].toLowerCase(), Arrays.copyOfRange(args, 3, args.length));
				break;
			case "block":
				int[] from = {Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3])};
				int[] upTo = args.length > 5 ? new int[] {Integer.parseInt(args[4]), Integer.parseInt(args[5]), Integer.parseInt(args[6])} : from;
				for (int x = Math.min(from[0], upTo[0]); x <= Math.max(from[0], upTo[0]); x++) {
					for (int y = Math.min(from[1], upTo[1]); y <= Math.max(from[1], upTo[1]); y++) {
						for (int z = Math.min(from[2], upTo[2]); z <= Math.max(from[2], upTo[2]); z++) {
							server.getWorld().setType(x, y, z, Material.valueOf(args[args.length - 1].toUpperCase()));
						}
					}
				}
				break;
			case "tps":
				Arrays.fill(server.getConsole().recentTps, Double.parseDouble(args[1]));
				break;
			case "wait":
				waitTicks = Integer.parseInt(args[1]);
				break;
			case "repeat":
				// a client's burst is spread in time: one run a millisecond
				for (int i = Integer.parseInt(args[1]); i > 0; i--) {
					runLine(Arrays.copyOfRange(args, 2, args.length));
					pause(1);
				}
				break;
			case "load":
				pluginFile = new File(args[1]);
				load();
				enable();
				break;
			case "reload":
				LOG.info("Reloading plugins");
				if (plugin != null) {
					server.getPluginManager().disablePlugin(plugin);
				}
				server.getCommandMap().clearCommands();
				load();
				enable();
				break;
			case "stop":
				LOG.info("Stopping server");
				if (plugin != null) {
					server.getPluginManager().disablePlugin(plugin);
					LOG.info(plugin.getName() + " has " + server.getScheduler().countTasks(plugin) + " tasks left");
				}
				running = false;
				break;
			default:
				throw new IllegalArgumentException("unknown line; see the README for the lines the console takes");
		}
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void join(String name) {
		// A server kicks the player already online under that UUID and lets the new one in; here
		// the second join is refused.
		if (server.getPlayer(name) != null) {
			throw new IllegalArgumentException(name + " is already online");
		}
		UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		EntityPlayer handle = new EntityPlayer(server.getConsole(), server.getWorld().getHandle(), new GameProfile(uuid, name),
				new PlayerInteractManager(server.getWorld().getHandle()));
		handle.setLocation(0.5, 64, 0.5, 0f, 0f);
		NetworkManager network = new NetworkManager();
		ChannelHandler placeholder = new ChannelInboundHandlerAdapter();
		EmbeddedChannel channel = new EmbeddedChannel(placeholder);
		channel.pipeline().replace(placeholder, "packet_handler", network);
		network.channel = channel;
		new PlayerConnection(server.getConsole(), network, handle);
		CraftPlayer player = handle.getBukkitEntity();
		PlayerLoginEvent login = new PlayerLoginEvent(player);
		server.getPluginManager().callEvent(login);
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			player.kickPlayer(login.getKickMessage());
			channel.close();
			return;
		}
		server.getPlayers().add(player);
		LOG.info(name + " joined the game");
		server.getPluginManager().callEvent(new PlayerJoinEvent(player));
	}

	private void quit(CraftPlayer player) {
		server.getPluginManager().callEvent(new PlayerQuitEvent(player));
		drain();
		server.getPlayers().remove(player);
		channel(player).close();
		LOG.info(player.getName() + " left the game");
	}

	private void set(CraftPlayer player, String key, String[] value) {
		switch (key) {
			case "gamemode":
				player.setGameMode(GameMode.valueOf(value[0].toUpperCase()));
				break;
			case "flying":
				player.setFlying(Boolean.parseBoolean(value[0]));
				break;
			case "sprinting":
				player.setSprinting(Boolean.parseBoolean(value[0]));
				break;
			case "sneaking":
				player.setSneaking(Boolean.parseBoolean(value[0]));
				break;
			case "walkspeed":
				player.setWalkSpeed(Float.parseFloat(value[0]));
				break;
			case "velocity":
				player.setVelocity(new Vector(Double.parseDouble(value[0]), Double.parseDouble(value[1]), Double.parseDouble(value[2])));
				break;
			case "falldistance":
				player.setFallDistance(Float.parseFloat(value[0]));
				break;
			case "ping":
				player.getHandle().ping = Integer.parseInt(value[0]);
				break;
			case "speed":
				int level = Integer.parseInt(value[0]);
				if (level > 0) {
					player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, level - 1));
				} else {
					player.removePotionEffect(PotionEffectType.SPEED);
				}
				break;
			case "silent":
				player.setSilent(Boolean.parseBoolean(value[0]));
				break;
			default:
				throw new IllegalArgumentException("unknown state " + key);
		}
	}

	private static Location location(CraftPlayer player, String[] args, int from) {
		Location at = player.getLocation();
		return new Location(at.getWorld(), Double.parseDouble(args[from]), Double.parseDouble(args[from + 1]), Double.parseDouble(args[from + 2]),
				at.getYaw(), at.getPitch());
	}

	// The client says where it stands unless the line tells it what to claim
	private static boolean onGround(String[] args, int index, Location at) {
		return args.length > index ? Boolean.parseBoolean(args[index]) : standsOnGround(at.clone());
	}

	private static final class PluginCommand extends Command {
		private final JavaPlugin owner;

		PluginCommand(String name, JavaPlugin owner) {
			super(name, "", "/" + name, new ArrayList<String>());
			this.owner = owner;
		}

		@Override
		public boolean execute(CommandSender sender, String label, String[] args) {
			// Bukkit's PluginCommand also returns false for a disabled plug-in, but it checks the
			// command's permission and, when onCommand returns false, sends the usage message;
			// this one does neither.
			return owner.isEnabled() && owner.onCommand(sender, this, label, args);
		}
	}
}
