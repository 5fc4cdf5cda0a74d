/*
 * Main plugin class and shared entry point that the checks reach through getInstance. onEnable
 * stores the singleton before running Bootstrap, so code that Bootstrap starts can already call
 * getInstance. The class holds the ViolationHandler that the checks test against LegacyProtocol,
 * and it sends warnings either to staff in chat or as plugin messages. The /check command starts a
 * bot-based check on a named player, and ban requests go out on the BungeeCord channel.
 */
package be.minobex.wolf.main;

import be.minobex.wolf.WolfConfig;
import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.ban.HackType;
import be.minobex.wolf.bots.BotManager;
import be.minobex.wolf.startup.Bootstrap;
import be.minobex.wolf.util.MessageFormatter;
import be.minobex.wolf.util.Messages;
import be.minobex.wolf.utils.PlayerFinder;
import be.minobex.wolf.packet.version.ViolationHandler;
import be.minobex.wolf.tps.TpsMonitor;
import be.minobex.wolf.violations.CheckType;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Wolf extends JavaPlugin implements Listener {

	private static Wolf instance;
	/**
	 * Formats TPS with two decimals, so 19.5 prints as "19.50" and 0.3 as "0.30".
	 */
	private static DecimalFormat decimalFormat = new DecimalFormat("#0.00");
	private final boolean enabled = true;
	private ViolationHandler checkHandler;
	private WolfConfig configuration;

	public static Wolf getInstance() {
		return instance;
	}

	@Override
	public void onLoad() {
		super.onLoad();

	}

	@Override
	public void onEnable() {
		instance = this;
		// Outgoing channels must be registered before sendPluginMessage can use them, and both
		// sendWarning and sendBanRequest depend on this.
		Bukkit.getServer().getMessenger().registerOutgoingPluginChannel(this, "Wolf-AC");
		Bukkit.getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		Bootstrap.enable();
		super.onEnable();
	}

	/**
	 * Returns true on every path, so Bukkit never prints the usage text. Senders that are not
	 * players, and players without op or the wolf.command.check permission, are ignored.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			if (!p.isOp() && !p.hasPermission("wolf.command.check"))
				return true;
			if (label.equalsIgnoreCase("check")) {
				if (args.length == 0)
					return true;
				Player tocheck = Bukkit.getPlayer(args[0]);
				if (tocheck == null)
					return true;
				// A false result means a check on this player is already running, and the sender
				// is told to wait.
				if (BotManager.spawnTouchBot(tocheck, p)) {
					p.sendMessage(Messages.prefix + ChatColor.GREEN + "Checking " + ChatColor.RED + args[0]
							+ ChatColor.GREEN + " ...");
				} else {
					p.sendMessage(Messages.prefix + ChatColor.RED
							+ "Please wait this players is already being checked !");
				}
			}
		}
		return true;
	}

	@Override
	public void onDisable() {
		for (Player p : Bukkit.getServer().getOnlinePlayers()) {
			// A refused /reload disables this instance before Bootstrap has set it up: nothing to clear
			if (checkHandler == null) break;
			// The check handler is stopped before the WolfPlayer entry is removed.
			stopCheck(p);
			WolfPlayer.remove(WolfPlayer.get(p.getUniqueId()));
		}
		// Also cancels pending tasks scheduled under this plugin, such as the delayed FakePlayer
		// despawns.
		Bukkit.getScheduler().cancelTasks(this);
	}

	/**
	 * In BungeeCord mode, the warning goes out as a single plugin message. Otherwise it is sent to
	 * every online holder of wolf.warning who is not muted.
	 */
	public void sendWarning(WolfPlayer player, CheckType reason, boolean ping, int positiveChecks) {
		MessageFormatter.countWarning();
		if (getInstance().getConfiguration().isBungeecord()) {
			ByteArrayDataOutput out = ByteStreams.newDataOutput();

			// The receiver must read the fields in this order: the string "Warning", the player
			// name, the display name, the keep-alive delay as a long, the positive-check count as
			// an int, and the subtitle.
			out.writeUTF("Warning");
			out.writeUTF(player.getPlayer().getName());
			out.writeUTF(reason.getDisplayName());

			out.writeLong(player.getLastKeepAlive().getDelay());
			out.writeInt(positiveChecks);

			out.writeUTF(reason.getSubtitle());

			player.getPlayer().sendPluginMessage(this, "Wolf-AC", out.toByteArray());

			getLogger().info("Sending warning of " + reason.getDisplayName());

			// Returning here keeps proxy-mode warnings out of local chat.
			return;
		}
		for (Player p : PlayerFinder.findPlayersWithPermission("wolf.warning")) {

			if (MessageFormatter.isMuted(WolfPlayer.get(p.getUniqueId())))
				continue;
			// When a subtitle is present it is appended after a space, and the line also shows
			// ping, keep-alive delay, formatted TPS and the positive-check count.
			p.sendMessage(ChatColor.DARK_GREEN + "(WOLF) "
					+ MessageFormatter.formatWarning(player.getPlayer().getName(),
							reason.getDisplayName() + (reason.getSubtitle() == null ? "" : " " + reason.getSubtitle()),
							player.getPing(), player.getLastKeepAlive().getDelay(),
							decimalFormat.format(TpsMonitor.getTps()), positiveChecks));
		}
	}

	/**
	 * Writes a "BanChannel" message containing the UUID, a coloured reason, a fixed tag and the
	 * report text, and sends it through the player's own connection on the BungeeCord channel.
	 */
	public void sendBanRequest(Player p, CheckType reason, StringBuilder mysqlReport) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);

		try {
			out.writeUTF("BanChannel");
			out.writeUTF(p.getUniqueId().toString());
			out.writeUTF("[" + ChatColor.RED + ChatColor.BOLD.toString() + "WOLF" + ChatColor.WHITE + "] "
					+ ChatColor.WHITE + reason.getDisplayName());
			out.writeUTF("WOLF-ANTI-CHEAT");
			out.writeUTF(mysqlReport.toString());
			p.sendPluginMessage(this, "BungeeCord", bytes.toByteArray());
		} catch (IOException exception) {
			exception.printStackTrace();
		}
	}

	public void launchFirework(Player p) {
		Firework fw = (Firework) p.getWorld().spawnEntity(p.getLocation(), EntityType.FIREWORK);
		FireworkMeta meta = fw.getFireworkMeta();
		FireworkEffect.Builder builder = FireworkEffect.builder();
		builder.withColor(Color.RED);
		builder.withColor(Color.NAVY);
		builder.with(FireworkEffect.Type.BALL);
		builder.flicker(true);
		meta.addEffect(builder.build());
		FireworkEffect.Builder builderZ = FireworkEffect.builder();
		builderZ.withColor(Color.GREEN);
		builderZ.with(FireworkEffect.Type.CREEPER);
		meta.addEffect(builderZ.build());
		fw.setFireworkMeta(meta);
		// Multiplying the velocity by zero keeps the firework at the player's position.
		fw.setVelocity(fw.getVelocity().multiply(0));
	}

	/**
	 * Delegates to the handler, which must be set before this is called.
	 */
	public void startCheck(Player p) {
		checkHandler.start(p);
	}

	public void stopCheck(Player p) {
		checkHandler.stop(p);
	}

	public boolean isActive() {
		return true;
	}

	/**
	 * Sends a chat line to each online holder of wolf.warning who is not muted. The line shows
	 * ping, keep-alive delay and TPS, plus a "Lagging" marker when ping is true.
	 */
	public void warn(WolfPlayer player, HackType reason, boolean ping) {
		for (Player p : PlayerFinder.findPlayersWithPermission("wolf.warning")) {

			if (MessageFormatter.isMuted(WolfPlayer.getPlayer(p.getUniqueId()))) continue;

			p.sendMessage(ChatColor.DARK_GREEN + "(WOLF) "
					+ ChatColor.YELLOW
					+ player
					.getBukkitPlayer().getName() + ChatColor.DARK_GREEN
					+ " is suspected for "
					+ ChatColor.DARK_RED
					+ ""
					+ reason
					.getDisplayName()
					+ " "
					+ (reason.getRate() == null ? "" : reason
					.getRate())
					+ ChatColor.GOLD
					+ " (" + player.getPing() + "ms | KAD : " + player.getKeepAlive().getDelay() + " / " + "TPS : "
					+ decimalFormat.format(TpsMonitor.getTps()) + ")" + (ping ? ChatColor.RED + "" + ChatColor.ITALIC + " Lagging" : ""));
		}
		// isProxyMode always returns true, so warn returns here after the chat loop.
		if (isProxyMode()) {
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeUTF("Warning");
			out.writeUTF(player.getBukkitPlayer().getName());
			out.writeUTF(reason.getDisplayName());
			player.getBukkitPlayer().sendPluginMessage(this, "BungeeCord",
					bytes.toByteArray());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public boolean isProxyMode() {
		return true;
	}

	public ViolationHandler getHandler() {
		return this.checkHandler;
	}

	public void setHandler(ViolationHandler handler) {
		this.checkHandler = handler;
	}

	public WolfConfig getConfiguration() {
		return configuration;
	}

	public void setConfiguration(WolfConfig wolfConfiguration) {
		this.configuration = wolfConfiguration;
	}

	/**
	 * Returns the same field as getHandler.
	 */
	public ViolationHandler getCheckHandler() {
		return checkHandler;
	}

	/**
	 * Sets the same field as setHandler. Either setter changes the handler used by startCheck and
	 * stopCheck and by the LegacyProtocol tests in the checks.
	 */
	public void setProtocolHandler(ViolationHandler handler) {
		this.checkHandler = handler;
	}

}
