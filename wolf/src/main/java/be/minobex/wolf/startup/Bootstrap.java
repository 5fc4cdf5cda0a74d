/*
 * Runs the plugin's start-up sequence: metrics, a guard against enabling twice in one JVM, the
 * protocol handler choice, check and config setup, listener registration, optional loading of
 * stored players and bans, setup for players already online, command registration and task
 * creation. The order matters: the protocol handler and check handler are set up before config is
 * loaded, and listeners are registered before online players get their checks started. Shared
 * state goes through Wolf.getInstance() throughout.
 */
package be.minobex.wolf.startup;

import be.minobex.wolf.CheckManager;
import be.minobex.wolf.Metrics;
import be.minobex.wolf.PlayerListener;
import be.minobex.wolf.WolfConfig;
import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.commands.WarningCommand;
import be.minobex.wolf.tasks.CheckScheduler;
import be.minobex.wolf.util.BanRecord;
import be.minobex.wolf.util.LegacyPlayerTask;
import be.minobex.wolf.util.MessageFormatter;
import be.minobex.wolf.main.Wolf;
import be.minobex.wolf.packets.protocol.LegacyProtocol;
import be.minobex.wolf.packets.protocol.PacketHandler17;
import be.minobex.wolf.packets.reflection.Reflection;
import be.minobex.wolf.violations.CheckType;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandMap;
import org.bukkit.entity.Player;

public class Bootstrap {

	public static void enable() {
		// An IOException from metrics setup is swallowed, so the rest of start-up still runs.
		try {
			Metrics m = new Metrics(Wolf.getInstance());
			Metrics.Graph warningsgraph = m.createGraph("Warnings");
			// The plotter is labelled with the local host address; each read returns the warning
			// count and resets it, so each report covers warnings since the previous read.
			warningsgraph.addPlotter(new Metrics.Plotter(InetAddress.getLocalHost().getHostAddress()) {

				@Override
				public int getValue() {
					int i = MessageFormatter.getCount();
					MessageFormatter.resetCount();
					return i;
				}

			});
			m.start();
		} catch (IOException e) {
		}

		// Disabling /reload
		if (System.getProperty("Wolf") != null) {
			Wolf.getInstance().getLogger().warning("Wolf doesn't support /reload command !");
			Bukkit.getPluginManager().disablePlugin(Wolf.getInstance());
			return;
		}
		// The system property outlives a plugin reload in the same JVM, so a second enable finds
		// it set and disables the plugin instead of initialising twice.
		System.setProperty("Wolf", "Anti-cheat");

		// Checking version of Bukkit
		try {
			// If this netty class loads, the 1.7 handler is used; any failure to load it falls
			// back to the legacy protocol.
			Class.forName("net.minecraft.util.io.netty.channel.Channel");
			Wolf.getInstance().setProtocolHandler(new PacketHandler17());
			Wolf.getInstance().getLogger().info("Using 1.7 version handlers ...");
		} catch (Exception e) {
			Wolf.getInstance().setProtocolHandler(new LegacyProtocol());
			Wolf.getInstance().getLogger().info("Using 1.8 version handlers ...");
		}

		Wolf.getInstance().getCheckHandler().init();

		Wolf.getInstance().setConfiguration(WolfConfig.load(Wolf.getInstance()));
		Bukkit.getPluginManager().registerEvents(new PlayerListener(), Wolf.getInstance());
		Bukkit.getPluginManager().registerEvents(Wolf.getInstance(), Wolf.getInstance());

		if (!Wolf.getInstance().isActive()) {
			// With MySQL enabled, the plugin is disabled and enable returns here, so the
			// online-player setup, command registration and tasks below do not run.
			if (Wolf.getInstance().getConfiguration().isMysqlEnabled()) {
				Wolf.getInstance().getLogger().log(Level.SEVERE, "Wolf does not support MySQL yet ");
				Bukkit.getPluginManager().disablePlugin(Wolf.getInstance());
				return;
			}

			if (Wolf.getInstance().getConfiguration().getStartupMode().equalsIgnoreCase("START_UP")
					&& Wolf.getInstance().getConfiguration().isMysqlEnabled()) {
				Wolf.getInstance().getLogger().info("Starting storage on START_UP");

				String req = "SELECT * FROM wolfplayers";
				ResultSet set = Wolf.getInstance().getConfiguration().getSqlExecutor().executeQuery(req);
				try {
					while (set.next()) {
						// Counts rows per check for this player: each wolfplayer_checks row adds
						// one to its CheckType, so three rows with the same check_id give a count
						// of 3.
						HashMap<CheckType, Integer> checksnum = new HashMap<CheckType, Integer>();
						String warnings = "SELECT * FROM wolfplayer_checks WHERE wolfplayer_id = " + set.getInt("id");
						ResultSet wset = Wolf.getInstance().getConfiguration().getSqlExecutor().executeQuery(warnings);
						while (wset.next()) {
							if (checksnum.containsKey(CheckType.fromTypeId(wset.getInt("check_id")))) {
								checksnum.put(CheckType.fromTypeId(wset.getInt("check_id")),
										checksnum.get(CheckType.fromTypeId(wset.getInt("check_id"))) + 1);
							} else {
								checksnum.put(CheckType.fromTypeId(wset.getInt("check_id")), 1);
							}
						}
						wset.close();
						// The uuid column must hold a parsable UUID string; the banned column
						// marks a ban only when it equals 1.
						WolfPlayer p = WolfPlayer.create(set.getInt("id"), UUID.fromString(set.getString("uuid")), checksnum);
						Wolf.getInstance().getLogger().info("Registered " + set.getString("uuid") + " | id = " + set.getInt("id"));
						p.setBanned(set.getInt("banned") == 1);
					}
					set.close();
					
				} catch (SQLException e) {
					e.printStackTrace();
				}
				String bansreq = "SELECT * FROM wolf_bans";
				ResultSet banset = Wolf.getInstance().getConfiguration().getSqlExecutor().executeQuery(bansreq);
				try {
					while (banset.next()) {
						int banid = banset.getInt("id");
						CheckType reason = CheckType.fromTypeId(banset.getInt("banreason_check_id"));
						int playerid = banset.getInt("wolfplayer_id");
						// Each ban row links a ban id and a player id to the check stored as the
						// ban reason.
						BanRecord.register(new BanRecord(banid, playerid, reason));
				    }
					banset.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		// Covers players already online at enable time: their checks are started and their stored
		// data loaded here.
		for (Player p : Bukkit.getServer().getOnlinePlayers()) {
			Wolf.getInstance().getCheckHandler().start(p);
			WolfPlayer.load(p.getUniqueId());
		}
		Method m = null;
		try {
			// getCommandMap is on CraftServer, not on the Bukkit Server interface, so it is looked
			// up and called by reflection.
			m = Reflection.getMethod(Reflection.getCraftClass("CraftServer"), "getCommandMap", new Class[0]);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		CommandMap map = null;
		try {
			map = (CommandMap) m.invoke(Bukkit.getServer());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// The plugin's name is the fallback prefix under which WarningCommand is registered.
		map.register(Wolf.getInstance().getName(), new WarningCommand());
		new CheckManager(Wolf.getInstance());
		if (Bukkit.getVersion().contains("1.7")) {

			new LegacyPlayerTask();
		} else {

			new LegacyPlayerTask();
		}
		Wolf.getInstance().getLogger().info("Starting Wolf Task Manager ...");
		// Created last, after checks, config, listeners and the command are in place.
		new CheckScheduler();
	}
}
